/*
 * Builds app-store links for packages and opens them, checks whether a package is installed, and
 * compares names against fixed package constants. gotoGooglePlay picks a referrer suffix, either
 * the one it is given or one derived from the running app's package name through getPkgNameSuffix.
 * getPromotionUrl then assembles the URL and ends it with 22 characters from getRandomString.
 * getRandomString draws from the shared randomChars table, which the static block fills once.
 * Every member is static, so the table and the flag are shared by all callers.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;

/**
 * 包相关的工具类
 *
 */
public class PackageUtil {

    public static final String FB_PKG_NAME = "com.facebook.katana";
    public static final String HILOCKER_PKG_NAME = "com.hilocker";
    public static final String WALLPAPER_PKG_NAME = "com.kika.wallpaper";

    /**
     * Five package names joined with "|"; the first three are the same strings as
     * KIKA_LAUNCHER_CPL, KIKA_LAUNCHER_MPL and KIKA_LAUNCHER_EPL, in that order.
     */
    public static final String KIKA_LAUNCHER_PKG_NAME_IN_ORDER =
    "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher" + "|"
    + "com.app.free.theme.wallpaper.lock.screen.security.smooth.efficiency.kika.launcher" + "|"
    + "com.free.live.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.emoji.phone.launcher" + "|"
    + "com.emoji.maker.animoji.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.launcher" + "|"
    + "com.free.live.hd.theme.wallpaper.lock.screen.security.smooth.efficiency.live.phone.launcher";

    public static final String KIKA_LAUNCHER_CPL =
            "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher";
    public static final String KIKA_LAUNCHER_MPL =
            "com.app.free.theme.wallpaper.lock.screen.security.smooth.efficiency.kika.launcher";
    public static final String KIKA_LAUNCHER_EPL =
            "com.free.live.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.emoji.phone.launcher";


    /* Kika Themepicker class name */
    public static final String KIKA_THEME_PICKER_CLS_NAME = "com.android.launcher3.themes.ThemeCenterActivity";


    public static final String MARKET_SUFFIX = "&referrer=utm_source%3Dgoogle%26utm_medium%3Dorganic%26utm_term%3Dsimply+keyboard&pcampaignid=APPU_1_";
    public static boolean isFbInstalled = false;
    /**
     * The static block below fills this with the 62 ASCII characters a–z, A–Z and 0–9, in that
     * order; getRandomString indexes into it, so both the count and the order matter.
     */
    public static ArrayList<Byte> randomChars = new ArrayList<>();

    static {
        for (byte i = 'a'; i <= 'z'; i++) {
            randomChars.add(i);
        }
        for (byte i = 'A'; i <= 'Z'; i++) {
            randomChars.add(i);
        }
        for (byte i = '0'; i <= '9'; i++) {
            randomChars.add(i);
        }
    }

    /**
     * Returns the text after the last dot, so "x.y.z" gives "z". A name with no dot is returned
     * whole, because lastIndexOf yields -1 and the start index becomes 0. Null or empty input
     * falls back to "theme".
     */
    public static String getPkgNameSuffix(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "theme";
        }

        return pkgName.substring(pkgName.lastIndexOf(".") + 1, pkgName.length());
    }


    /**
     * Does nothing when the context is null or the package name is empty. An empty themeSource
     * makes the referrer suffix come from this app's own package name instead.
     */
    public static void gotoGooglePlay(Context context, String pkgName, String themeSource) {
        if (TextUtils.isEmpty(pkgName) || context == null) {
            return;
        }

        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            if (TextUtils.isEmpty(themeSource)) {
                // This call resolves to the Context overload of getPromotionUrl, and the one below
                // to the String overload.
                intent.setData(Uri.parse(getPromotionUrl(pkgName, context)));
            } else {
                intent.setData(Uri.parse(getPromotionUrl(pkgName, themeSource)));
            }

            // The first attempt is pinned to the store app's package. If starting it throws, for
            // example because that app is absent, the catch clears the package so that any app
            // handling the https link can open it; a toast appears only if that also fails.
            intent.setPackage("com.android.vending");
            // NEW_TASK lets startActivity work when the context is not an Activity, such as an
            // Application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setPackage(null);
                context.startActivity(intent);
            } catch (Exception e2) {
                Toast.makeText(context, "No market on the phone", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 构造推广地址
     *
     * @param pkgName      包名
     * @param themeSuffix 来源后缀
     * @return 返回推广地址
     */
    public static String getPromotionUrl(@NonNull String pkgName, String themeSuffix) {
        // The referrer value is already percent-encoded. themeSuffix is inserted as-is after
        // "theme_", and 22 random letters and digits end the URL.
        return "https://play.google.com/store/apps/details?id=" + pkgName
                + "&referrer=utm_source%3Dtheme_" + themeSuffix
                + "%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker&pcampaignid=APPU_1_"
                + getRandomString(22);
    }

    /**
     * Builds a string of length characters, each picked uniformly from randomChars using a fresh
     * Random on each call; a length of 0 or less gives an empty string.
     */
    public static String getRandomString(int length) {
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        int size = randomChars.size();
        byte[] b = new byte[]{0};
        int index;
        for (int i = 0; i < length; i++) {
            // 62 matches the size of the table built in the static block; the check below maps any
            // out-of-range pick to the first entry, 'a', if the list holds fewer entries.
            index = r.nextInt(62);
            if (index >= size) {
                index = 0;
            }
            // Each entry is an ASCII code, so decoding the one-element array yields exactly one
            // character.
            b[0] = randomChars.get(index);
            sb.append(new String(b));
        }
        return sb.toString();
    }

    /**
     * Calling equals on the constant makes a null argument return false instead of throwing; the
     * two checks below work the same way.
     */
    public static boolean isMePhoneLauncherPkg(@Nullable String pkgName) {
        return KIKA_LAUNCHER_MPL.equals(pkgName);
    }

    public static boolean isColorPhoneLauncherPkg(@Nullable String pkgName) {
        return KIKA_LAUNCHER_CPL.equals(pkgName);
    }

    public static boolean isEmojiPhoneLauncherPkg(@Nullable String pkgName) {
        return KIKA_LAUNCHER_EPL.equals(pkgName);
    }

    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String pkg) {
        try {
            // Any exception, including a package that is not found, counts as not installed; the
            // returned package info is discarded.
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;

        }
    }

    /**
     * Uses the suffix of the running app's package name, so a context package "x.y.z" gives the
     * referrer "theme_z".
     */
    public static String getPromotionUrl(@NonNull String pkgName, Context context) {
        return getPromotionUrl(pkgName, getPkgNameSuffix(context.getPackageName()));
    }
}
