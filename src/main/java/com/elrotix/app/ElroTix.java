package com.elrotix.app;

import android.content.Context;

import com.elrotix.app.pushmsg.FixedPushMsgManager;
import com.elrotix.app.pushmsg.PushMsgManager;
import com.google.firebase.FirebaseApp;
import com.obtetix.app.AppHolder;
import com.obtetix.util.AsyncSharedPrefs;
import com.orm.SugarContext;

/**
 * 推送库的入口: 应用启动时调用 {@link #init(Context, String)}
 */
public class ElroTix {

    public static final AsyncSharedPrefs sSharedPrefs = new AsyncSharedPrefs("elrotix");

    public static AsyncSharedPrefs getSharedPrefs() {
        return sSharedPrefs;
    }

    /**
     * @param assets assets 中推送消息的目录
     */
    public static void init(Context context, String assets) {
        AppHolder.init(context);
        SugarContext.init(context);
        FirebaseApp.initializeApp(context);
        PushMsgManager.init(context);
        FixedPushMsgManager.init(context, assets);
        RegistrationTask.sendRegistrationToServer(context, RegistrationTask.ACTION_REGISTER);
    }
}
