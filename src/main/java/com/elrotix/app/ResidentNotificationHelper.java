package com.elrotix.app;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResidentNotificationHelper {
    public final static int NOTICE_ID_TYPE_0 = R.string.app_name;

    public final static String NOTICE_ID_KEY = "NOTICE_ID";


    public static boolean sound = false;
    public static boolean vibrate = false;

    public static NotificationChannel mChannel;

    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(Context context, String channelId,
                                                                String channelName, String description,
                                                                int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            return channel;
        }
        return null;
    }

    @Nullable
    public static NotificationChannel ensureChannel(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mChannel == null) {
                mChannel = createNotificationChannel(context, "ElroTix", "Notification", "", NotificationManager.IMPORTANCE_HIGH);
            }
        }
        return mChannel;
    }

    //色值
    public static int getIconColor() {
        return Color.parseColor("#999999");
    }

    /**
     * 获取当前系统时间
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date());
    }

    public static NotificationCompat.Builder getBuilder(Context context, PendingIntent intent) {
        ensureChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ElroTix");
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(intent);
        if (sound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (vibrate) {
            long[] vibrates = {1000, 500};
            builder.setVibrate(vibrates);
        }
        return builder;
    }

    /**
     * 发送除了FiveImage之外的notice
     */
    public static void sendDefaultNotice(Context context, PendingIntent intent,
                                         String title, String content, Bitmap icon, @DrawableRes int smallIcon) {
        NotificationCompat.Builder builder = getBuilder(context, intent);
        builder = builder.setContentTitle(title).setContentText(content).setSmallIcon(smallIcon).setLargeIcon(icon);
        sendNotification(context, builder.build());
    }

    /**
     * 发送可带大图的通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void sendResidentNoticeBigTextStyle(Context context, PendingIntent intent, String title,
                                                      String content, @DrawableRes int smallIcon,
                                                      Bitmap bigPicture, Bitmap icon) {
        //创建通知
        NotificationCompat.Builder builder = getBuilder(context, intent);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        //如果通知中需要显示图片，那么需要使用setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Bitmap icon))
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title);
            style.setSummaryText(content);
            style.bigPicture(bigPicture);
            builder.setStyle(style);
        }
        builder.setSmallIcon(smallIcon);
        sendNotification(context, builder.build());
    }

    /**
     * 发送5张图片的通知
     */
    public static void sendResidentNoticeFiveImg(Context context, PendingIntent intent,
                                                 String tag, @DrawableRes int smallIcon, Bitmap icon, Bitmap... imgs) {
        NotificationCompat.Builder builder = getBuilder(context, intent);
        builder.setSmallIcon(smallIcon);


        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_five_img);
        contentView.setTextViewText(R.id.tag_tv, tag);
        contentView.setTextViewText(R.id.time_tv, getTime());
        contentView.setImageViewBitmap(R.id.icon_iv, icon);
        final int[] imgId = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
        if (imgs != null) {
            int count = imgId.length >= imgs.length ? imgs.length : imgId.length;

            for (int i = 0; i < count; i++) {
                if (imgs[i] != null) {
                    contentView.setImageViewBitmap(imgId[i], imgs[i]);
                }
            }
        }
        contentView.setOnClickPendingIntent(R.id.notice_view, intent);
        Notification notice = builder.build();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notice.bigContentView = contentView;
        }
        notice.contentView = contentView;
        sendNotification(context, notice);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void sendResidentNoticeSmallBanner(Context context, PendingIntent intent, @DrawableRes int smallIcon, Bitmap banner) {
        NotificationCompat.Builder builder = getBuilder(context, intent);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_small_banner);
        contentView.setImageViewBitmap(R.id.banner, banner);
        contentView.setOnClickPendingIntent(R.id.notice_view, intent);
        builder = builder.setSmallIcon(smallIcon);
        Notification notice = builder.build();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notice = builder.build();
            notice.bigContentView = contentView;
        }
        notice.contentView = contentView;
        sendNotification(context, notice);
    }

    public static void sendNotification(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTICE_ID_TYPE_0, notification);
    }

    public static void clearNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }
}
