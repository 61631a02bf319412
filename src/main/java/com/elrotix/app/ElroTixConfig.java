package com.elrotix.app;

import android.app.Activity;

import com.obtetix.tracker.MUTracker;

/**
 * 配置smartcross的接口
 */
public class ElroTixConfig {

    public int mAlertIconId = 0;
    public Class<? extends Activity> mMainActivityClass = null;
    public Class<? extends Activity> mSplashActivityClass = null;
    public String mMainActivityName = "";
    public String mSplashActivityName = "";
    public boolean mIsDebug = false;
    public static ElroTixConfig mInstance = new ElroTixConfig();

    public static ElroTixConfig getInstance() {
        return mInstance;
    }

    public int getAdRes() {
        return 0;
    }

    public int getAlertIconId() {
        return mAlertIconId;
    }

    public Class<? extends Activity> getMainActivityCLass() {
        return mMainActivityClass;
    }

    public String getMainActivityName() {
        return mMainActivityName;
    }

    public Class<? extends Activity> getSplashActivityCLass() {
        return mSplashActivityClass;
    }

    public String getSplashActivityName() {
        return mSplashActivityName;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public ElroTixConfig setAlertIcon(int iconId) {
        mAlertIconId = iconId;
        return this;
    }

    public ElroTixConfig setDebug(boolean b) {
        mIsDebug = b;
        return this;
    }

    public ElroTixConfig setMainActivityClass(Class<? extends Activity> activityClass) {
        mMainActivityClass = activityClass;
        return this;
    }

    public ElroTixConfig setMainActivityName(String name) {
        mMainActivityName = name;
        return this;
    }

    public ElroTixConfig setSplashActivityClass(Class<? extends Activity> activityClass) {
        mSplashActivityClass = activityClass;
        return this;
    }

    public ElroTixConfig setSplashActivityName(String splashActivityName) {
        mSplashActivityName = splashActivityName;
        return this;
    }

    public ElroTixConfig setTracker(MUTracker.MUTrackerHook trackerHook) {
         MUTracker.getInstance().enableReport(trackerHook);
        return this;
    }
}
