package com.bralerix.plugin.sms;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bralerix.plugin.sms.ad.AdManager;
import com.bralerix.plugin.sms.ad.AdsManager;
import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.elrotix.app.ElroTix;
import com.obtetix.lib.Config;
import com.obtetix.lib.ad.MADApp;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.nxn.MNXNApp;
import com.obtetix.lib.ui.BaseDetailActivity;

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
        Config.setAdmobNativeIdDetailedView(getString(R.string.admob_detail_native));
        Config.setDetailClickEventListener(new BaseDetailActivity.ClickEventListener() {
            @Override
            public void onDownloadClicked(BaseDetailActivity.DetailType type, String packageName, Bundle bundle) {
                PackageUtils.startGooglePlayOrByBrowserWithRef(sAppContext, packageName, "DetailDownload");
            }

            @Override
            public void onApplyClicked(BaseDetailActivity.DetailType type, String packageName) {
                PackageUtils.startAPP(sAppContext, packageName);
            }
        });
        ServerRemoteConfigManager.getInstance().fetchValueFromRemote();
        DataManager.getInstance().fetch();
        ElroTix.init(this, "push");
        MNXNApp.init(this);
        AdManager.getInstance().init();
        AdsManager.getInstance(this).initAdMobAd(this);
    }
}
