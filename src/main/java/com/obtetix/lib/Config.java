package com.obtetix.lib;

import android.graphics.Color;

import androidx.annotation.Nullable;


import com.obtetix.lib.ui.BaseDetailActivity;
import com.obtetix.lib.ui.fragment.KikaWallpaperCategoryListFragment;

import java.util.List;

/**
 * Static settings of the theme store, set by the app at launch.
 */
public class Config {

    public static final int NO_SIZE = -1;

    private static int sRecommendItemWidth = NO_SIZE;
    private static int sRecommendItemHeight = NO_SIZE;
    private static Integer sAdTextColor;
    private static Float sAdTextSize;
    private static Integer sAdTextBgResId;
    private static boolean sEnableActivityTransition = false;
    private static boolean sShowAdLabelInDetail = true;
    private static boolean sAdButtonWithAnimation = false;
    private static int sAdInstallButtonColor = Color.parseColor("#FF4CAF50");
    private static String sAdmobNativeIdDetailedView;
    private static List<String> sDetailAdmobNativeIdList;
    private static BaseDetailActivity.ClickEventListener sDetailClickEventListener;
    private static BaseDetailActivity.LifecycleListener sDetailLifecycleListener;

    private static boolean sIsDebug = false;
    private static String sProductName = "";
    private static int sAppIconRes = 0;
    private static String sAdmobInsDefault;
    private static String sAdmobNativeIdLauncher;

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static String getProductName() {
        return sProductName;
    }

    public static void setProductName(String productName) {
        sProductName = productName;
    }

    public static int getAppIconRes() {
        return sAppIconRes;
    }

    public static void setAppIconRes(int res) {
        sAppIconRes = res;
    }

    public static int getRecommendItemWidth() {
        return sRecommendItemWidth;
    }

    public static int getRecommendItemHeight() {
        return sRecommendItemHeight;
    }

    public static void setRecommendItemSize(int width, int height) {
        sRecommendItemWidth = width;
        sRecommendItemHeight = height;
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
        return sEnableActivityTransition;
    }

    public static void setEnableActivityTransition(boolean enable) {
        sEnableActivityTransition = enable;
    }

    public static boolean getShowAdLabelInDetail() {
        return sShowAdLabelInDetail;
    }

    public static boolean getAdButtonWithAnimation() {
        return sAdButtonWithAnimation;
    }

    public static int getAdInstallButtonColor() {
        return sAdInstallButtonColor;
    }

    public static String getAdmobInsDefault() {
        return sAdmobInsDefault;
    }

    public static void setAdmobInsDefault(String adId) {
        sAdmobInsDefault = adId;
    }

    public static String getAdmobNativeIdLauncher() {
        return sAdmobNativeIdLauncher;
    }

    public static void setAdmobNativeIdLauncher(String adId) {
        sAdmobNativeIdLauncher = adId;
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
        return sDetailAdmobNativeIdList;
    }

    public static void setDetailAdmobNativeIdList(@Nullable List<String> adIds) {
        sDetailAdmobNativeIdList = adIds;
    }

    @Nullable
    public static BaseDetailActivity.ClickEventListener getDetailClickEventListener() {
        return sDetailClickEventListener;
    }

    public static void setDetailClickEventListener(@Nullable BaseDetailActivity.ClickEventListener listener) {
        sDetailClickEventListener = listener;
    }

    private static KikaWallpaperCategoryListFragment.OnCategoryClickListener sCategoryClickListener;

    @Nullable
    public static KikaWallpaperCategoryListFragment.OnCategoryClickListener getCategoryClickListener() {
        return sCategoryClickListener;
    }

    public static void setCategoryClickListener(@Nullable KikaWallpaperCategoryListFragment.OnCategoryClickListener listener) {
        sCategoryClickListener = listener;
    }

    @Nullable
    public static BaseDetailActivity.LifecycleListener getDetailLifecycleListener() {
        return sDetailLifecycleListener;
    }
}
