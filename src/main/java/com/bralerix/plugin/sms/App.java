package com.bralerix.plugin.sms;

import android.app.Application;
import android.content.Context;

import com.bralerix.plugin.sms.ad.AdManager;
import com.bralerix.plugin.sms.ad.AdsManager;
import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;
import com.elrotix.app.ElroTix;
import com.obtetix.lib.ad.MADApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class App extends Application {

    private static Context sAppContext;

    /**
     * 开屏原生广告位,从高到低
     */
    public static List<String> sSplashAdIdList = new ArrayList<>();

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        sSplashAdIdList = Arrays.asList(getResources().getStringArray(R.array.splash_native_ad_ids));

        MADApp.initApp(this);
        ServerRemoteConfigManager.getInstance().fetchValueFromRemote();
        ElroTix.init(this, "push");
        AdManager.getInstance().init();
        AdsManager.getInstance(this).initAdMobAd(this);
    }
}
