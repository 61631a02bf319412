package com.obtetix.lib;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.obtetix.lib.ad.MADConfig;
import com.obtetix.lib.ui.BaseDetailActivity;
import com.obtetix.lib.ui.fragment.KikaWallpaperCategoryListFragment;

import java.util.List;

/**
 * Static settings of the theme store, set by the app at launch. Product name, app icon, debug
 * flag and the launcher ad ids are the ad library's ({@link MADConfig}).
 */
public class Config extends MADConfig {

    public static final int NO_SIZE = -1;

    private static Integer sAdTextColor;
    private static Float sAdTextSize;
    private static Integer sAdTextBgResId;
    private static String sAdmobNativeIdDetailedView;
    private static BaseDetailActivity.ClickEventListener sDetailClickEventListener;

    public static boolean isDebug() {
        return getIsDebug();
    }

    public static int getRecommendItemWidth() {
        return NO_SIZE;
    }

    public static int getRecommendItemHeight() {
        return NO_SIZE;
    }

    @Nullable
    public static Integer getAdTextColor() {
        return sAdTextColor;
    }

    @Nullable
    public static Float getAdTextSize() {
        return sAdTextSize;
    }

    @Nullable
    public static Integer getAdTextBgResId() {
        return sAdTextBgResId;
    }

    public static void setAdText(@Nullable Integer color, @Nullable Float size, @Nullable Integer bgResId) {
        sAdTextColor = color;
        sAdTextSize = size;
        sAdTextBgResId = bgResId;
    }

    public static boolean isEnableActivityTransition() {
        return false;
    }

    public static boolean getShowAdLabelInDetail() {
        return true;
    }

    public static boolean getAdButtonWithAnimation() {
        return false;
    }

    public static int getAdInstallButtonColor() {
        return Color.parseColor("#FF4CAF50");
    }

    public static String getAdmobInsDefault() {
        return getAdmobSplashInsDefaultAdId();
    }

    public static String getAdmobNativeIdLauncher() {
        return getAdmobNativeLauncherAdId();
    }

    @Nullable
    public static String getAdmobNativeIdDetailedView() {
        return sAdmobNativeIdDetailedView;
    }

    public static void setAdmobNativeIdDetailedView(@Nullable String adId) {
        sAdmobNativeIdDetailedView = adId;
    }

    @Nullable
    public static List<String> getDetailAdmobNativeIdList() {
        return null;
    }

    @Nullable
    public static BaseDetailActivity.ClickEventListener getDetailClickEventListener() {
        return sDetailClickEventListener;
    }

    public static void setDetailClickEventListener(@Nullable BaseDetailActivity.ClickEventListener listener) {
        sDetailClickEventListener = listener;
    }

    @Nullable
    public static KikaWallpaperCategoryListFragment.OnCategoryClickListener getCategoryClickListener() {
        return null;
    }

    @Nullable
    public static BaseDetailActivity.LifecycleListener getDetailLifecycleListener() {
        return null;
    }
}
