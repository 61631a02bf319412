/*
 * Receives push-message JSON, validates it, stores it as PushMsgData rows through SugarRecord, and
 * later turns a stored message into a system notification. Messages enter through onAction with
 * action_reg_msg; registerMessage validates them with checkJsonStr and saves them. Messages with
 * trigger 101 are tried at once through checkExecute, and the rest wait until
 * doCheckByTrigCondition runs for their trigger, which the unlock receiver does with trigger 7.
 * Before display, checkBeforeExec tests the time window and network precondition, then doNotify
 * re-checks the duplicate ID and time inside a BackgroundExecutor task before notifyUser downloads
 * images and picks a layout by message type. After that, the message's rows are deleted and a
 * tracking event is sent.
 */
package com.elrotix.app.pushmsg;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obtetix.app.AppHolder;
import com.obtetix.app.BackgroundExecutor;
import com.orm.SugarRecord;
import com.elrotix.app.ResidentNotificationHelper;
import com.elrotix.app.ElroTix;
import com.elrotix.app.ElroTixConfig;
import com.elrotix.app.model.PushMsgBody;
import com.elrotix.app.model.PushMsgContent;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.model.PushMsgNotification;
import com.elrotix.app.model.PushMsgPreCondition;
import com.obtetix.tracker.MUTracker;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PushMsgManager {

    public static final String TAG = "PushMsgManager";

    /**
     * Guards ensureReceiver so the unlock receiver is registered at most once per process; nothing
     * in this class resets it.
     */
    public static boolean mIsReceiverInit = false;
    /**
     * Resource names tried in this order by getAlertIcon, within each resource type of
     * RES_CAT_LIST.
     */
    public static final String[] ICON_NAME_LIST = new String[]{
            "ic_notif", "ic_icon", "ic_launcher"
    };
    /**
     * Resource types searched by getAlertIcon in the outer loop, so every drawable name is tried
     * before any mipmap name.
     */
    public static final String[] RES_CAT_LIST = new String[]{
            "drawable", "mipmap"
    };

    /**
     * Only registers the unlock receiver; onAction calls it every time and relies on
     * ensureReceiver's flag to avoid duplicate registrations.
     */
    public static void init(Context context) {
        ensureReceiver(context);
    }

    /**
     * 检查对应应用是否已安装
     *
     * @param packageName packageName
     */
    public static boolean appInstalledOrNot(String packageName) {
        // Always uses the application context rather than a caller's; a NameNotFoundException is
        // what marks the package as absent, and any other resolved package counts as installed.
        Context context = getApplicationContext();
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * The time-window check runs first because it may delete an expired row; the network
     * precondition is read only when the window is open.
     */
    public static boolean checkBeforeExec(PushMsgData pushMsgData) {
        // 检查起止时间是否有效
        if (!checkStartEndTime(pushMsgData, pushMsgData.getStartTime(), pushMsgData.getEndTime())) {
            return false;
        }
        // 检查前置条件
        if (!checkPreCondition(getApplicationContext(), pushMsgData)) {
            return false;
        }
        return true;
    }

    /**
     * 立即执行，checkExecute一个消息
     *
     * @param pushMsgData 数据
     */
    public static void checkExecute(PushMsgData pushMsgData) {
        // Every exception, including any from the database reads inside the checks, is printed and
        // swallowed, so registerMessage never sees a failure from this step.
        try {
            // 检查有效性
            if (pushMsgData == null) {
                return;
            }
            // 只处理触发条件为101的消息
            if (pushMsgData.getTrigCondition() != 101) {
                // Any trigger other than 101 leaves the saved row untouched, to be tried later by
                // doCheckByTrigCondition with its own trigger value.
                return;
            }
            // 检查执行条件
            if (!checkBeforeExec(pushMsgData)) {
                return;
            }
            // Types outside 5, 6 and 7 pass the checks but are not shown; notifyUserImmediately
            // has layouts only for these three.
            if (pushMsgData.getMsgType() == 5
                    || pushMsgData.getMsgType() == 6
                    || pushMsgData.getMsgType() == 7) {
                doNotify(pushMsgData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行前置条件检查
     *
     * @param context      context
     * @param pushMsgData  数据
     * @return boolean
     */
    public static boolean checkPreCondition(Context context, PushMsgData pushMsgData) {
        // A missing precondition, or a network value of 0, imposes no requirement and passes.
        PushMsgPreCondition preCondition = pushMsgData.getPreConditionFromDB();
        if (preCondition == null) {
            return true;
        }
        if (pushMsgData.getPreConditionFromDB().getNetwork() == 0) {
            return true;
        }
        // Reached only when a network requirement exists, so without a context the requirement
        // counts as unmet.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, the requirement is waived rather than
        // failed.
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, types stays -1 and network stays false, so cases 1, 2 and 3 all
        // fail.
        boolean network = false;
        int types = -1;
        if (networkInfo != null) {
            network = networkInfo.isConnected();
            types = networkInfo.getType();
        }
        // Cases 1 and 2 compare only the active network's type, not whether it is connected; case
        // 3 needs a connection of any type; any other value passes. For example, an active Wi-Fi
        // network passes value 1 and fails value 2.
        switch (pushMsgData.getPreConditionFromDB().getNetwork()) {
            case 1:
                return types == ConnectivityManager.TYPE_WIFI;
            case 2:
                return types == ConnectivityManager.TYPE_MOBILE;
            case 3:
                return network;
        }
        return true;
    }

    /**
     * @param pushMsgData 数据
     * @param ts          开始时间
     * @param te          结束时间
     * @return 判断当前时间是否是有效时间
     */
    public static boolean checkStartEndTime(PushMsgData pushMsgData, String ts, String te) {
        // Returns true only when getTime yields positive values for both times and now lies
        // strictly between them. Example: start 1000, end 5000 and now 3000 gives true; now 500
        // gives false and keeps the row; now 6000 deletes the row and returns false. A
        // non-positive time, or now equal to start or end, falls through to false without
        // deleting.
        long nowTime = System.currentTimeMillis();
        long startTime = PushMsgUtil.getTime(ts);
        long endTime = PushMsgUtil.getTime(te);
        if (startTime > 0 && endTime > 0) {
            // 时间过了有效时刻删除广告
            if (nowTime > endTime || endTime < startTime) {
                // Expired or inverted windows remove this PushMsgData row, so later trigger scans
                // no longer find it.
                pushMsgData.delete();
            } else if (startTime > nowTime) {
                return false;
            } else if (nowTime > startTime && nowTime < endTime) {
                return true;
            }
        }
        return false;
    }

    // 展示后删除广告信息
    public static void deleteAdInfoAfterShow(long pub_id) {
        // Matches rows by the PUB_ID column; each matching row drops its sub data first, then
        // itself.
        List<PushMsgData> pushMsgDataList = SugarRecord.find(PushMsgData.class, "PUB_ID = ?", String.valueOf(pub_id));
        if (pushMsgDataList != null && pushMsgDataList.size() > 0) {
            for (int i = 0; i < pushMsgDataList.size(); ++i) {
                pushMsgDataList.get(i).deleteSubData();
                pushMsgDataList.get(i).delete();
            }
            // Runs only when at least one row matched the ID, and then clears every
            // PushMsgContentElroTixList row in the table, not only this message's.
            List<PushMsgContentElroTixList> list = SugarRecord.listAll(PushMsgContentElroTixList.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).delete();
            }
        }
    }

    /**
     * 根据触发条件检查是否激活通知
     *
     * @param trig 触发类型
     */
    public static void doCheckByTrigCondition(int trig) {
        // Assumes find returns a list rather than null. At most one notification is queued per
        // call: the first row, in sorted order, that passes checkBeforeExec and has type 5, 6 or
        // 7.
        List<PushMsgData> pushMsgDataList = SugarRecord.find(PushMsgData.class, "TRIG_CONDITION = ?",
                String.valueOf(trig));
        if (pushMsgDataList.size() == 0) {
            return;
        }
        // The order comes from PushMsgData's own comparison, which decides which eligible message
        // wins.
        Collections.sort(pushMsgDataList);

        for (PushMsgData pushMsgData : pushMsgDataList) {
            // checkBeforeExec may delete expired rows from the database; the loop keeps walking
            // its in-memory list regardless.
            if (!checkBeforeExec(pushMsgData)) {
                continue;
            }
            // 只处理类型5、6、7的消息
            if (pushMsgData.getMsgType() == 5
                    || pushMsgData.getMsgType() == 6
                    || pushMsgData.getMsgType() == 7) {
                doNotify(pushMsgData);
                // Stops after the first notified message, so later eligible rows wait for the next
                // call with this trigger.
                break;
            }
        }
    }

    public static void doNotify(@NonNull final PushMsgData pushMsgData) {
        // The re-checks and notifyUser, including its image downloads, run in the Runnable handed
        // to BackgroundExecutor, not in the caller.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkExecuteCondition(pushMsgData)) {
                    return;
                }
                notifyUser(pushMsgData.getPubId(), pushMsgData.getMsgType(), pushMsgData.getContent());
            }
        });
    }

    public static boolean checkExecuteCondition(PushMsgData pushMsgData) {
        // The duplicate check comes first and records this ID as the last one seen even if the
        // time check then fails. If either check throws, the exception is printed and true is
        // returned.
        try {
            // 重复判断
            if (isDuplicateMessage(pushMsgData.getPubId())) {
                return false;
            }
            // 时间有效性检查
            if (!isValidTime(pushMsgData)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void ensureReceiver(Context context) {
        // Below Android O nothing is registered here, so on those versions this class's unlock
        // receiver never calls onCheckSavedMessage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (context == null) {
            return;
        }
        if (mIsReceiverInit) {
            return;
        }
        // The flag is set before registration, so a registerReceiver call that throws is not
        // retried by later calls.
        mIsReceiverInit = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new ScreenBroadcastReceiver(), filter);
    }

    /**
     * Gets the broadcasts registered by ensureReceiver; on user unlock it starts the trigger-7
     * check of stored messages.
     */
    public static class ScreenBroadcastReceiver extends BroadcastReceiver {
        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                //开屏后再次解锁的时候 ACTION_USER_PRESENT
            } // 锁屏
            else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            } // 解锁
            else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // onCheckSavedMessage only builds a bundle and calls onAction, which hands the
                // database scan to BackgroundExecutor.
                PushMsgManager.onCheckSavedMessage();
            }
        }
    }

    public static void onAction(String action, final Bundle extra) {
        final Context context = getApplicationContext();
        // Each action first makes sure the unlock receiver exists, so any entry point can set it
        // up; extra must not be null for either action.
        PushMsgManager.init(context);

        if ("action_check_saved_message".equals(action)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A missing trig_condition key reads as 0, and checkJsonStr rejects trigger 0,
                    // so no row stored by registerMessage matches such a call.
                    int trig = extra.getInt("trig_condition", 0);
                    try {
                        doCheckByTrigCondition(trig);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("action_reg_msg".equals(action)) {
            // A missing msg string ends the call without scheduling any work.
            final String msg = extra.getString("msg");
            if (msg == null) {
                return;
            }
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    registerMessage(context, msg);
                }
            });
        }
    }

    public static Context getApplicationContext() {
        return AppHolder.getApplicationContext();
    }

    public static synchronized void onCheckSavedMessage() {
        // Synchronization covers only building and dispatching the request; the scan runs in the
        // task onAction schedules, outside this lock.
        Bundle bundle = new Bundle();
        bundle.putInt("trig_condition", 7);
        PushMsgManager.onAction("action_check_saved_message", bundle);
    }

    public static Pair<Boolean, String> checkJsonStr(PushMsgBody pushMsgBody) {
        // Returns (true, "") when the message may be stored, otherwise false with a short reason
        // that registerMessage sends with its failure event. The checks run in a fixed order, and
        // the first one that fails decides the reason.
        if (pushMsgBody == null || pushMsgBody.getData() == null) {
            return new Pair<>(false, "msg body null");
        }
        if (pushMsgBody.getErrorCode() != 0) {
            return new Pair<>(false, "error code not 0");
        }
        // Type 4 is a removal request: every stored row with this pub ID is deleted along with its
        // sub data, and the message itself is rejected with reason "remove msg".
        if (pushMsgBody.getData().getMsgType() == 4) {
            List<PushMsgData> pushMsgDataList = SugarRecord.find(PushMsgData.class, "PUB_ID = ?",
                    String.valueOf(pushMsgBody.getData().getPubId()));
            if (pushMsgDataList != null && pushMsgDataList.size() > 0) {
                for (int i = 0; i < pushMsgDataList.size(); ++i) {
                    pushMsgDataList.get(i).deleteSubData();
                    pushMsgDataList.get(i).delete();
                }
            }
            return new Pair<>(false, "remove msg");
        }
        if (pushMsgBody.getData().getContent() == null) {
            return new Pair<>(false, "content msg null");
        }
        if (pushMsgBody.getData().getContent().getPushMsgNotification() == null) {
            return new Pair<>(false, "notification null");
        }
        if (pushMsgBody.getData().getContent().getElroTixList() == null) {
            return new Pair<>(false, "smart cross list null");
        }
        List<PushMsgData> pushMsgDataList = null;
        // A database error during the lookup leaves the list null, and the message then continues
        // as if no duplicate existed.
        try {
            pushMsgDataList = SugarRecord.find(PushMsgData.class, "PUB_ID = ?",
                    String.valueOf(pushMsgBody.getData().getPubId()));
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
        // An existing row with the same pub ID rejects the new message instead of replacing it.
        if (pushMsgDataList != null && pushMsgDataList.size() > 0) {
            return new Pair<>(false, "smart cross list duplicate");
        }
        if (pushMsgBody.getData().getTrigCondition() == 0) {
            return new Pair<>(false, "TrigCondition zero");
        }
        // Types 6 and 7 need API level 16 or higher, and type 6 also needs pub_img_1, which
        // becomes the big bitmap that its layout requires; other types pass this step.
        switch (pushMsgBody.getData().getMsgType()) {
            case 7:
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return new Pair<>(false, "build version low for five image");
                }
                break;
            case 6:
                if (TextUtils.isEmpty(pushMsgBody.getData().getContent().getPushMsgNotification().getPub_img_1())) {
                    return new Pair<>(false, "no small banner");
                }
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return new Pair<>(false, "build version low for small banner ");
                }
                break;
            case 5:
                break;
            default:
                break;
        }
        // Unlike checkStartEndTime, no positive-value rule applies here. For example, start 0, end
        // 5000 and now 3000 passes, while an end before now or before start fails.
        long nowTime = System.currentTimeMillis();
        long startTime = PushMsgUtil.getTime(pushMsgBody.getData().getStartTime());
        long endTime = PushMsgUtil.getTime(pushMsgBody.getData().getEndTime());
        if (nowTime > endTime || endTime < startTime) {
            return new Pair<>(false, "time invalid");
        }
        // Assumes getTargetInfo is non-null; if it throws, registerMessage's catch reports the
        // failure. Only target types 1, 6, 7, 8 and 25 are accepted.
        int targetType = pushMsgBody.getData().getContent().getPushMsgNotification().getTargetInfo().getTargetType();
        if (targetType != 1 && targetType != 25 && targetType != 6
                && targetType != 7 && targetType != 8) {
            return new Pair<>(false, "target type invalid");
        }
        return new Pair<>(true, "");
    }

    /**
     * 是否接受此条消息
     *
     * @param pubId pubId
     * @return true:收到重复消息
     */
    public static boolean isDuplicateMessage(long pubId) {
        // Remembers only the last pub ID seen, under last_msg_id with default 0. Example: the
        // sequence 5, 5 flags the second call, while 5, 6, 5 flags none, since each new ID
        // overwrites the stored one. A pubId of 0 counts as a duplicate while nothing has been
        // stored.
        long lastMsgId = ElroTix.getSharedPrefs().getLong(
                "last_msg_id", 0);
        if (pubId == lastMsgId) {
            return true;
        }
        ElroTix.getSharedPrefs().setLong("last_msg_id", pubId);
        return false;
    }

    public static boolean isValidTime(PushMsgData pushMsgData) {
        // The end time is inclusive here and the start time is not compared with now, so a message
        // whose window has not opened yet still passes.
        long nowTime = System.currentTimeMillis();
        long startTime = PushMsgUtil.getTime(pushMsgData.getStartTime());
        long endTime = PushMsgUtil.getTime(pushMsgData.getEndTime());
        return nowTime <= endTime && endTime >= startTime;
    }

    public static void notifyUser(int pubId, int msgType, PushMsgContent content) {
        // Blocks its caller while downloadImgRes loads images; within this class it is reached
        // only from doNotify's background task.
        if (content == null) {
            return;
        }
        List<PushMsgContentElroTixList> elroTixLists = null;
        // Any exception while reading the list is ignored, and the filtering step is then skipped.
        try {
            elroTixLists = content.getElroTixList();
        } catch (Exception ignored) {
        }
        if (elroTixLists != null) {
            // 过滤无效的和已安装的
            filterElroTixList(elroTixLists);
        }
        // A fresh bundle for each notification; downloadImgRes fills whichever slots load, and
        // notifyUserImmediately supplies the icon if none did.
        ImageBundle imageBundle = new ImageBundle();
        // 下载
        downloadImgRes(getApplicationContext(), content.getPushMsgNotification(), imageBundle);
        notifyUserImmediately(getApplicationContext(), pubId, msgType, content, imageBundle);
    }

    /**
     * Holds bitmaps through soft references, so a non-null slot may still return null from get()
     * once the collector reclaims its bitmap.
     */
    public static class ImageBundle  {
        public SoftReference<Bitmap> icon;
        public SoftReference<Bitmap> bigBitmap;
        public SoftReference<Bitmap> bitmap2;
        public SoftReference<Bitmap> bitmap3;
        public SoftReference<Bitmap> bitmap4;
        public SoftReference<Bitmap> bitmap5;

        /**
         * Only PushMsgManager can create one.
         */
        private ImageBundle() {
        }

        /**
         * Clears each reference and nulls its field, leaving every slot as if nothing had loaded.
         */
        public void clearBitmaps() {
            if (icon != null) {
                icon.clear();
                icon = null;
            }

            if (bigBitmap != null) {
                bigBitmap.clear();
                bigBitmap = null;
            }

            if (bitmap2 != null) {
                bitmap2.clear();
                bitmap2 = null;
            }

            if (bitmap3 != null) {
                bitmap3.clear();
                bitmap3 = null;
            }

            if (bitmap4 != null) {
                bitmap4.clear();
                bitmap4 = null;
            }

            if (bitmap5 != null) {
                bitmap5.clear();
                bitmap5 = null;
            }
        }
    }

    public static void notifyUserImmediately(final Context context, final int pubId, int msgType, PushMsgContent content,
                                             ImageBundle imageBundle) {
        // Returns without tracking or deleting when the content, bundle or notification is
        // missing, so the stored rows survive in those cases.
        if (content == null || imageBundle == null) {
            return;
        }
        PushMsgNotification notification = content.getPushMsgNotification();
        if (notification == null) {
            return;
        }
        // Clicks go to PushMsgService, carrying the pub ID and the content serialised by Gson.
        Intent actionIntent = new Intent(context, PushMsgService.class);
        actionIntent.setAction(PushMsgService.ACTION_NOTIFY_CLICKED);
        Gson gson = new Gson();
        String contentData = gson.toJson(content);
        actionIntent.putExtra("push_msg_id", pubId);
        actionIntent.putExtra("push_msg_content", contentData);
        actionIntent.putExtra(ResidentNotificationHelper.NOTICE_ID_KEY, ResidentNotificationHelper.NOTICE_ID_TYPE_0);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, whose
        // extras are replaced by this message's.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Without a downloaded icon, the alert icon resource is used; drawables that are not
        // bitmaps are drawn onto an ARGB_8888 bitmap of their intrinsic size.
        if (imageBundle.icon == null) {
            Drawable drawable = ContextCompat.getDrawable(context, getAlertIcon(context));
            if (drawable != null) {
                Bitmap bitmap;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.draw(new Canvas(bitmap));
                }
                imageBundle.icon = new SoftReference<>(bitmap);
            }
        }
        // 是否响铃
        ResidentNotificationHelper.sound = notification.getRemindRing() == 1;
        // Vibration follows the same remindRing value as sound: 1 turns both on, and any other
        // value turns both off, before any send call reads them.
        ResidentNotificationHelper.vibrate = notification.getRemindRing() == 1;
        boolean hasNotification = false;
        // Type 7 needs the icon, big bitmap and bitmap2, and passes slots 3 to 5 as null when they
        // are absent; type 6 needs the big bitmap; type 5 uses the big-text style when both big
        // bitmap and icon exist, otherwise the default style with the icon alone. A type whose
        // needs are not met shows nothing.
        switch (msgType) {
            case 7:
                // 大头图和小头图都得有
                if (imageBundle.icon != null) {
                    if (imageBundle.bigBitmap != null && imageBundle.bitmap2 != null) {
                        ResidentNotificationHelper.sendResidentNoticeFiveImg(context, pendingIntent
                                , notification.getTitle(), getAlertIcon(context),
                                imageBundle.icon.get(),
                                new Bitmap[]{
                                        imageBundle.bigBitmap.get(),
                                        imageBundle.bitmap2.get(),
                                        imageBundle.bitmap3 == null ? null : imageBundle.bitmap3.get(),
                                        imageBundle.bitmap4 == null ? null : imageBundle.bitmap4.get(),
                                        imageBundle.bitmap5 == null ? null : imageBundle.bitmap5.get()
                                });

                    }
                }
                break;
            case 6:
                // 大头图必须有
                if (imageBundle.bigBitmap != null) {
                    ResidentNotificationHelper.sendResidentNoticeSmallBanner(context, pendingIntent
                            , getAlertIcon(context), imageBundle.bigBitmap.get());
                }
                break;
            case 5:
                // 两张图都有时使用大图样式
                if (imageBundle.bigBitmap != null && imageBundle.icon != null) {
                    // hasNotification is read only inside case 5, to decide whether the
                    // default-style fallback runs.
                    hasNotification = true;
                    ResidentNotificationHelper.sendResidentNoticeBigTextStyle(context, pendingIntent, notification.getTitle(),
                            notification.getSubTitle(), getAlertIcon(context), imageBundle.bigBitmap.get(),
                            imageBundle.icon.get());
                }
                // 如果失败，那就换成普通通知的方案
                if (!hasNotification && imageBundle.icon != null) {
                    hasNotification = true;
                    ResidentNotificationHelper.sendDefaultNotice(context, pendingIntent,
                            notification.getTitle(), notification.getSubTitle(),
                            imageBundle.icon.get(), getAlertIcon(context));
                }
                break;
            default:
                break;
        }

        // 清理当前数据
        deleteAdInfoAfterShow(pubId);
        // The deletion above and this notify event both happen even when no layout was posted, so
        // a message that lacks its required images is removed without being shown.
        Bundle trackNotifyBundle = new Bundle();
        trackNotifyBundle.putString("push_id", String.valueOf(pubId));
        MUTracker.onEventRealTime(context, "push", "notify", "tech", trackNotifyBundle);
    }

    public static void downloadImgRes(Context context, PushMsgNotification pushMsgNotification, ImageBundle imageBundle) {

        // Assumes a non-null notification. Each non-empty URL is loaded with a blocking get(), in
        // the order icon, image 1, then images 2 to 5.
        String icon = pushMsgNotification.getPub_icon();
        String imgOne = pushMsgNotification.getPub_img_1();
        String imgTwo = pushMsgNotification.getImg2();
        String imgThree = pushMsgNotification.getImg3();
        String imgFour = pushMsgNotification.getImg4();
        String imgFive = pushMsgNotification.getImg5();

        // One try covers all the loads, so the first failure skips every later image but keeps
        // those already placed in the bundle.
        try {
            if (!TextUtils.isEmpty(icon)) {
                Bitmap bitmapIcon = Glide.with(context)
                        .load(icon).asBitmap()
                        .into(Integer.MIN_VALUE,
                                Integer.MIN_VALUE)
                        .get();
                if (bitmapIcon != null) {
                    imageBundle.icon = new SoftReference<>(bitmapIcon);
                }
            }
            if (!TextUtils.isEmpty(imgOne)) {
                Bitmap bitmapOne = Glide.with(context)
                        .load(imgOne).asBitmap()
                        .into(Integer.MIN_VALUE,
                                Integer.MIN_VALUE)
                        .get();
                if (bitmapOne != null) {
                    imageBundle.bigBitmap = new SoftReference<>(bitmapOne);
                }
            }

            if (!TextUtils.isEmpty(imgTwo)) {
                Bitmap bitmapTwo = Glide.with(context)
                        .load(imgTwo).asBitmap()
                        .into(Integer.MIN_VALUE,
                                Integer.MIN_VALUE)
                        .get();
                if (bitmapTwo != null) {
                    imageBundle.bitmap2 = new SoftReference<>(bitmapTwo);
                }
            }
            if (!TextUtils.isEmpty(imgThree)) {
                Bitmap bitmapThree = Glide.with(context)
                        .load(imgThree).asBitmap()
                        .into(Integer.MIN_VALUE,
                                Integer.MIN_VALUE)
                        .get();
                if (bitmapThree != null) {
                    imageBundle.bitmap3 = new SoftReference<>(bitmapThree);
                }
            }
            if (!TextUtils.isEmpty(imgFour)) {

                Bitmap bitmapFour = Glide.with(context)
                        .load(imgFour).asBitmap()
                        .into(Integer.MIN_VALUE,
                                Integer.MIN_VALUE)
                        .get();
                if (bitmapFour != null) {
                    imageBundle.bitmap4 = new SoftReference<>(bitmapFour);
                }
            }
            if (!TextUtils.isEmpty(imgFive)) {

                Bitmap bitmapFive = Glide.with(context)
                        .load(imgFive).asBitmap()
                        .into(Integer.MIN_VALUE,
                                Integer.MIN_VALUE)
                        .get();
                if (bitmapFive != null) {
                    imageBundle.bitmap5 = new SoftReference<>(bitmapFive);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerMessage(Context context, String jsonMsg) {
        try {
            Gson gson = new Gson();
            // Gson can return null here, and checkJsonStr turns a null body into a rejection.
            PushMsgBody pushMsgBody = gson.fromJson(jsonMsg, PushMsgBody.class);
            Pair<Boolean, String> checkResult = checkJsonStr(pushMsgBody);
            // Rejections send reg_msg_fail with push_id and reason when the body has data;
            // otherwise the event bundle is empty.
            if (!checkResult.first) {
                Bundle trackBundle = new Bundle();
                if (pushMsgBody != null && pushMsgBody.getData() != null) {
                    trackBundle.putString("push_id", String.valueOf(pushMsgBody.getData().getPubId()));
                    trackBundle.putString("reason", checkResult.second);
                }
                MUTracker.onEventRealTime(context, "push", "reg_msg_fail", "tech", trackBundle);
                return;
            }
            Bundle trackReceivedBundle = new Bundle();
            if (pushMsgBody.getData() != null) {
                trackReceivedBundle.putString("push_id", String.valueOf(pushMsgBody.getData().getPubId()));
            }
            MUTracker.onEventRealTime(context, "push", "receive", "tech", trackReceivedBundle);
            // The row copies the body's data fields, including precondition and content. Saving it
            // before checkExecute means the checks, which may delete the row, act on a stored
            // record.
            PushMsgData pushMsgData = new PushMsgData(pushMsgBody.getData().getPubId(),
                    pushMsgBody.getData().getMsgType(),
                    pushMsgBody.getData().getTrigCondition(),
                    pushMsgBody.getData().getTrigConditionExtra(),
                    pushMsgBody.getData().getPreCondition(),
                    pushMsgBody.getData().getStartTime(),
                    pushMsgBody.getData().getEndTime(),
                    pushMsgBody.getData().getTrigDelay(),
                    pushMsgBody.getData().getContent());
            pushMsgData.save();
            //注册后立即检查执行
            checkExecute(pushMsgData);
        } catch (Exception ex) {
            // Exceptions anywhere above, parse errors included, send reg_msg_fail with the
            // exception message instead of push_id and reason.
            Bundle trackBundle = new Bundle();
            trackBundle.putString("exception", ex.getMessage());
            MUTracker.onEventRealTime(context, "push", "reg_msg_fail", "tech", trackBundle);
            ex.printStackTrace();
        }
    }

    public static int getAlertIcon(Context context) {
        // A configured ID other than 0 is used as is. Otherwise the search goes drawable ic_notif,
        // ic_icon, ic_launcher, then the same names under mipmap; with only mipmap/ic_launcher
        // present, five lookups return 0 and the sixth gives its ID. If none exist, the platform
        // alert icon is returned.
        int id = ElroTixConfig.getInstance().getAlertIconId();
        if (id == 0) {
            outer:
            for (String resType : RES_CAT_LIST) {
                for (String icon : ICON_NAME_LIST) {
                    id = context.getResources().getIdentifier(icon, resType, context.getPackageName());
                    if (id != 0) {
                        break outer;
                    }
                }
            }
            if (id == 0) {
                return android.R.drawable.ic_dialog_alert;
            }
        }
        return id;
    }

    public static void filterElroTixList(List<PushMsgContentElroTixList> elroTixLists) {
        // The iterator's remove lets the list shrink during the walk; entries that fail
        // verification, or whose package is already installed, are deleted from the database and
        // dropped from the list.
        Iterator<PushMsgContentElroTixList> it = elroTixLists.iterator();
        while (it.hasNext()) {
            PushMsgContentElroTixList item = it.next();
            if (!item.verification()) {
                item.delete();
                it.remove();
                continue;
            }
            // 已安装
            if (appInstalledOrNot(item.getPkgname())) {
                item.delete();
                it.remove();
            }
        }
    }

}
