/*
 * Holds process-wide ad and app settings in mutable static fields that the host app writes through
 * setters and other library code reads back through getters. Most methods only store or return one
 * field, but the combined "clean window" setters copy one value into both the insufficient-memory
 * slot and the uninstall-app slot. getShowCleanWindow folds the two show flags together with
 * caller-supplied off switches. Switching ads off also tells the MADAdController singleton to
 * release everything it holds. Every field is public and nothing is synchronized, so a direct
 * field write skips any side effect a setter has.
 */
package com.obtetix.lib.ad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.ad.controllers.MADAdController;

public class MADConfig {
    public static final String DEBUG_TAG = "clean_window_lib";

    /**
     * Starts true. Only setAdEnabled pairs a change of this flag with releasing controller state,
     * so assigning the field directly turns ads off without that release.
     */
    public static boolean mAdEnabled = true;

    /**
     * These three start empty or zero and change only through setAppDefaults, or setVersionCode
     * for the code. Nothing here copies them from BuildConfig.
     */
    public static String APPLICATION_ID = "";
    public static String VERSION_NAME = "";
    public static int VERSION_CODE = 0;
    public static String PRODUCT_NAME = "Unspecified";
    public static boolean IS_DEBUG = false;
    public static boolean IS_FIREBASE_ENABLED = false;
    /**
     * Declared as a raw Class with no bound, so any class can be stored. It stays null until
     * setCustomSettingActivity runs.
     */
    public static Class mCustomizeSettingClass = null;
    public static int ICON = 0;
    public static boolean IGNORE_KEYBOARD_STATE = false;
    public static boolean IS_OEM = false;
    /**
     * AGENT_APPKEY and AGENT_SECRET have no initializer, so they read as null until their setters
     * run.
     */
    @Nullable
    public static String AGENT_APPKEY;
    @Nullable
    public static String AGENT_SECRET;
    public static boolean SHOW_BATTERY_AD = false;

    public static boolean SHOW_INSUFFICIENT_MEM_AD = false;
    /**
     * Stored and returned unchanged; nothing in this class reads it to limit anything.
     */
    public static boolean APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT = false;
    public static boolean SHOW_UNINSTALL_APP_AD = false;

    /**
     * The three launcher and splash ids start with the same literals as the matching BuildConfig
     * constants. Their setters accept null, which replaces the default.
     */
    @Nullable
    public static String ADMOB_INTERSTITIAL_LAUNCHER_AD_ID = "ca-app-pub-0000000000000000/0000000001";
    @Nullable
    public static String ADMOB_NATIVE_LAUNCHER_AD_ID = "ca-app-pub-0000000000000000/0000000002";
    @Nullable
    public static String ADMOB_SPLASH_INS_DEFAULT_AD_ID = "ca-app-pub-0000000000000000/0000000001";
    /**
     * The six per-window ids below start null. The combined setters write them in pairs, and the
     * single setters can later make a pair differ.
     */
    @Nullable
    public static String ADMOB_INSUFFICIENT_MEM_AD_ID;
    @Nullable
    public static String ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID;
    @Nullable
    public static String ADMOB_UNINSTALL_APP_AD_ID;
    @Nullable
    public static String ADMOB_UNINSTALL_APP_FINISH_AD_ID;
    @Nullable
    public static String ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID;
    @Nullable
    public static String ADMOB_UNINSTALL_APP_NATIVE_AD_ID;

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static String getApplicationId() {
        return APPLICATION_ID;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getProductName() {
        return PRODUCT_NAME;
    }

    public static boolean getIsDebug() {
        return IS_DEBUG;
    }

    public static boolean getIsFirebaseEnabled() {
        return IS_FIREBASE_ENABLED;
    }

    public static boolean getIsOEM() {
        return IS_OEM;
    }

    @Nullable
    public static Class getCustomSettingActivity() {
        return mCustomizeSettingClass;
    }

    public static int getAppIconRes() {
        return ICON;
    }

    public static boolean getIgnoreKeyboardState() {
        return IGNORE_KEYBOARD_STATE;
    }

    public static String getAgentAppKey() {
        return AGENT_APPKEY;
    }

    public static String getAgentSecret() {
        return AGENT_SECRET;
    }

    public static void setUninstallAppNativeAdId(@Nullable String adId) {
        ADMOB_UNINSTALL_APP_NATIVE_AD_ID = adId;
    }

    public static void setInsufficientMemNativeAdId(@Nullable String adId) {
        ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID = adId;
    }

    /**
     * Writes one id into both native slots. For example, passing "x" leaves
     * getInsufficientMemNativeAdId() and getUninstallAppNativeAdId() both returning "x" until one
     * of them is set alone.
     */
    public static void setCleanWindowNativeAdId(@Nullable String adId) {
        setInsufficientMemNativeAdId(adId);
        setUninstallAppNativeAdId(adId);
    }

    /**
     * Same fan-out as above, applied to the two finish ids.
     */
    public static void setCleanWindowFinishAdId(@Nullable String adId) {
        setInsufficientMemFinishAdId(adId);
        setUninstallAppFinishAdId(adId);
    }

    public static void setInsufficientMemAdId(@Nullable String adId) {
        ADMOB_INSUFFICIENT_MEM_AD_ID = adId;
    }

    public static void setInsufficientMemFinishAdId(@Nullable String adId) {
        ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID = adId;
    }

    public static void setUninstallAppAdId(@Nullable String adId) {
        ADMOB_UNINSTALL_APP_AD_ID = adId;
    }

    public static void setUninstallAppFinishAdId(@Nullable String adId) {
        ADMOB_UNINSTALL_APP_FINISH_AD_ID = adId;
    }

    public static void setAdmobSplashInsDefaultAdId(@Nullable String adId) {
        ADMOB_SPLASH_INS_DEFAULT_AD_ID = adId;
    }

    public static void setAdmobInterstitialLauncherAdId(@Nullable String adId) {
        ADMOB_INTERSTITIAL_LAUNCHER_AD_ID = adId;
    }

    public static void setAdmobNativeLauncherAdId(@Nullable String adId) {
        ADMOB_NATIVE_LAUNCHER_AD_ID = adId;
    }

    public static void setApplyShowInsufficientMemAdMaxShowCount(boolean apply) {
        APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT = apply;
    }

    /**
     * Same fan-out for the two interstitial ids used by the insufficient-memory and uninstall-app
     * windows.
     */
    public static void setCleanWindowAdId(@Nullable String adId) {
        setInsufficientMemAdId(adId);
        setUninstallAppAdId(adId);
    }

    public static void setAppIconRes(int res) {
        ICON = res;
    }

    public static void setCustomSettingActivity(Class<?> claz) {
        mCustomizeSettingClass = claz;
    }

    public static void setIsOEM(boolean isOEM) {
        IS_OEM = isOEM;
    }

    public static void setProductName(String productName) {
        PRODUCT_NAME = productName;
    }

    public static void setIgnoreKeyboardState(boolean ignore) {
        IGNORE_KEYBOARD_STATE = ignore;
    }

    public static void setIsDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static void setIsFirebaseEnabled(boolean isEnable) {
        IS_FIREBASE_ENABLED = isEnable;
    }

    public static void setAgentAppKey(String appkey) {
        AGENT_APPKEY = appkey;
    }

    public static void setAgentSecret(String secret) {
        AGENT_SECRET = secret;
    }

    /**
     * Replaces the application id, version code and version name together. setVersionCode changes
     * only the code.
     */
    public static void setAppDefaults(String app, int verCode, String verName) {
        APPLICATION_ID = app;
        VERSION_CODE = verCode;
        VERSION_NAME = verName;
    }

    public static void setVersionCode(int versionCode) {
        VERSION_CODE = versionCode;
    }

    public static void setShowBatteryAd(boolean showBatteryAd) {
        SHOW_BATTERY_AD = showBatteryAd;
    }

    public static void setShowInsufficientMemAd(boolean show) {
        SHOW_INSUFFICIENT_MEM_AD = show;
    }

    public static void setShowUninstallAppAd(boolean show) {
        SHOW_UNINSTALL_APP_AD = show;
    }

    /**
     * Sets both show flags to one value, which getShowCleanWindow then reads.
     */
    public static void setShowCleanWindow(boolean show) {
        setShowInsufficientMemAd(show);
        setShowUninstallAppAd(show);
    }

    /**
     * Returns true when at least one window is both enabled by its flag and not switched off by
     * its parameter. The early return handles the case where both parameters are true. For
     * example, with SHOW_INSUFFICIENT_MEM_AD true, SHOW_UNINSTALL_APP_AD false and the arguments
     * (false, true), the first term is true && true, so the result is true. The same flags with
     * (true, false) give false || false, which is false.
     */
    public static boolean getShowCleanWindow(@NonNull Context context, boolean inscufficientMemAdOff, boolean uninstallAdOff) {
        if (inscufficientMemAdOff && uninstallAdOff) {
            return false;
        }

        return (getShowInsufficientMemAd() && !inscufficientMemAdOff) || (getShowUninstallAppAd() && !uninstallAdOff);
    }

    public static boolean getApplyShowInsufficientMemAdMaxShowCount() {
        return APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT;
    }

    public static boolean getShowBatteryAd() {
        return SHOW_BATTERY_AD;
    }

    public static boolean getShowInsufficientMemAd() {
        return SHOW_INSUFFICIENT_MEM_AD;
    }

    public static boolean getShowUninstallAppAd() {
        return SHOW_UNINSTALL_APP_AD;
    }

    public static String getUninstallAppFinishAdId() {
        return ADMOB_UNINSTALL_APP_FINISH_AD_ID;
    }

    public static String getInsufficientMemFinishAdId() {
        return ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID;
    }

    public static String getUninstallAppAdId() {
        return ADMOB_UNINSTALL_APP_AD_ID;
    }

    public static String getInsufficientMemAdId() {
        return ADMOB_INSUFFICIENT_MEM_AD_ID;
    }

    public static String getAdmobInterstitialLauncherAdId() {
        return ADMOB_INTERSTITIAL_LAUNCHER_AD_ID;
    }

    public static String getAdmobNativeLauncherAdId() {
        return ADMOB_NATIVE_LAUNCHER_AD_ID;
    }

    public static String getAdmobSplashInsDefaultAdId() {
        return ADMOB_SPLASH_INS_DEFAULT_AD_ID;
    }

    public static String getUninstallAppNativeAdId() {
        return ADMOB_UNINSTALL_APP_NATIVE_AD_ID;
    }

    public static String getInsufficientMemNativeAdId() {
        return ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID;
    }

    /**
     * The flag is stored before releaseAll runs. Passing true only sets the flag and does not
     * reload or restart anything here.
     */
    public static void setAdEnabled(boolean adEnabled) {
        mAdEnabled = adEnabled;

        if (!adEnabled) {
            MADAdController.getInstance().releaseAll();
        }
    }

    /**
     * Reports only the stored flag, whether it was set through setAdEnabled or written to the
     * field directly.
     */
    public static boolean getAdEnabled() {
        return mAdEnabled;
    }
}
