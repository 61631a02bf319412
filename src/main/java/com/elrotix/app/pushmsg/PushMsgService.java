package com.elrotix.app.pushmsg;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elrotix.app.ElroTixConfig;
import com.elrotix.app.ResidentNotificationHelper;
import com.elrotix.app.model.PushMsgContent;
import com.google.gson.Gson;
import com.obtetix.tracker.MUTracker;

/**
 * 处理通知的点击: 取消通知, 统计点击, 带着推送数据打开应用的启动页
 */
public class PushMsgService extends Service {

    public static final String ACTION_NOTIFY_CLICKED = "action_notify_clicked";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NOTIFY_CLICKED.equals(intent.getAction())) {
            onNotifyClicked(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void onNotifyClicked(Intent intent) {
        ResidentNotificationHelper.clearNotification(this, intent.getIntExtra(
                ResidentNotificationHelper.NOTICE_ID_KEY, ResidentNotificationHelper.NOTICE_ID_TYPE_0));
        Bundle bundle = new Bundle();
        bundle.putString("push_id", String.valueOf(intent.getIntExtra("push_msg_id", 0)));
        MUTracker.onEventRealTime(this, "push", "notify_click", "tech", bundle);

        Gson gson = new Gson();
        PushMsgContent content = gson.fromJson(intent.getStringExtra("push_msg_content"), PushMsgContent.class);
        boolean hasAlert = content != null && content.getElroTixList() != null && !content.getElroTixList().isEmpty();
        Class<?> splash = ElroTixConfig.getInstance().getSplashActivityCLass();
        Intent open = splash != null ? new Intent(this, splash)
                : getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open == null) {
            return;
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("data", hasAlert ? gson.toJson(content.getElroTixList().get(0)) : "");
        open.putExtra("openType", "ElroTix");
        open.putExtra("showAlert", hasAlert);
        startActivity(open);
    }
}
