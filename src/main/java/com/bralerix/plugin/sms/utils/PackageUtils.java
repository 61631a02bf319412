/*
 * Static Android helpers for package queries, Play Store links, app and settings launching, and a
 * few device checks. Several of them read a fixed external font package's assets, meta-data,
 * signature or install state through the PackageManager. The Play Store helpers either build an
 * https details URL with a referrer and a random 22-character campaign suffix, or build a market
 * intent with a browser fallback. Shared mutable state is limited to the cached root-check result,
 * the random character table and the unused-here install flag.
 */
package com.bralerix.plugin.sms.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bralerix.plugin.sms.App;
import com.bralerix.plugin.sms.controller.ApplyRuleUtils;
import com.obtetix.lib.utils.LogUtils;
import com.obtetix.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class PackageUtils {

    /**
     * Extensions matched by substring in getFontFilePathInAsset, so a name like "a.ttf.bak" also
     * counts.
     */
    public static final String[] FONT_FILE_TYPE = {"ttf", "otf"};

    public static final String FONT_FILE_FOLDER = "fonts";

    public static final String FB_PKG_NAME = "com.facebook.katana";

    /**
     * Public mutable flag with no writer here; callers set and read it themselves.
     */
    public static boolean isFbInstalled;


    /**
     * Looks up the connectivity service on each call and returns whatever active network it
     * reports, possibly null.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Opens the external font package's context to read its assets and returns "fonts/<first
     * matching file>", or "" when the package is absent, the folder is empty, or any lookup
     * throws.
     */
    @NonNull
    public static String getFontFilePathInAsset(@NonNull Context context) {
        AssetManager assetManager;
        try {
            Context targetContext = context.createPackageContext("com.monotype.android.font.foundation", 0);
            assetManager = targetContext.getAssets();
            String[] arrays = assetManager.list(FONT_FILE_FOLDER);
            // Files are checked in the order the asset manager lists them, so the first match
            // wins; a null listing throws and ends in the empty result.
            for (String fileName : arrays) {
                for (String type : FONT_FILE_TYPE) {
                    if (fileName.contains(type)) {
                        return FONT_FILE_FOLDER + File.separator + fileName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Reads a named meta-data string from the external font package rather than from this app,
     * returning null on any failure, including a missing meta-data bundle.
     */
    public static String getMetaData(Context context, String metaDataName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.monotype.android.font.foundation", PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(metaDataName);
        } catch (Exception e) {
            Log.e("LazyTool", "Failed to load meta-data: " + e.getMessage());
        }
        return null;
    }

    public static String getPkgNameSuffix(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "theme";
        }
        // Returns the text after the last dot, e.g. "com.example.app" gives "app"; with no dot
        // lastIndexOf is -1, so the whole name is returned.
        return pkgName.substring(pkgName.lastIndexOf(".") + 1, pkgName.length());
    }

    /**
     * Builds an https details URL for pkgName whose referrer embeds this app's package suffix,
     * e.g. suffix "app" yields utm_source%3Dhi_flipfontapp, and ends with a fresh random campaign
     * id, so two calls give different URLs.
     */
    public static String getPromotionUrl(String pkgName, Context context) {
        String randomSuffix = getRandomString(22);
        StringBuilder builder = (new StringBuilder()).append("https://play.google.com/store/apps/details?id=");
        builder.append(pkgName).append("&hl=en&referrer=utm_source%3Dhi_flipfont");
        builder.append(getPkgNameSuffix(context.getPackageName())).append("%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker&pcampaignid=APPU_1_").append(randomSuffix);
        return builder.toString();
    }

    /**
     * Returns the raw bytes of the first non-null signature of the given package, or null when
     * none exist or the package is not installed.
     */
    public static byte[] getSign(Context context, String selfPackageName) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(selfPackageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = pinfo.signatures;

            for (Signature signature : signatures) {
                byte[] sign = signature.toByteArray();
                if (sign != null) {
                    return sign;
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * A null input skips hashing; any hashing exception is logged and also gives null.
     */
    public static String getSignMD5(byte[] sign) {
        if (sign != null) {
            try {
                return MD5.getByteArrayMD5(sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns this app's own version code, or -1 if its package info cannot be found.
     */
    public static int getVersionCode(Context context) {
        String pkgName = context.getPackageName();
        int versionCode = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same https shape as getPromotionUrl but with a fixed referrer, so it needs no Context.
     */
    public static String getkeyboardURL(String pkgName) {
        String randomSuffix = getRandomString(22);
        StringBuilder builder = (new StringBuilder()).append("https://play.google.com/store/apps/details?id=");
        builder.append(pkgName).append("&hl=en&referrer=utm_source%3Dgoogle");
        builder.append("%26utm_medium%3Dorganic%26utm_term%3Dsimply+keyboard&pcampaignid=APPU_1_").append(randomSuffix);
        return builder.toString();
    }

    // 生成随机字符串
    public static String getRandomString(int len) {
        // A new Random is created on each call, so results are not reproducible from a seed.
        Random ran = new Random();
        String result = "";
        byte[] buffer = {0};
        for (int i = 0; i < len; i++) {
            // The table holds 26 + 26 + 10 = 62 bytes, so nextInt(62) always lands in range; the
            // size check maps any out-of-range index to 0, which is 'a'.
            int s = ran.nextInt(62);
            s = (s < randomChars.size()) ? s : 0;
            byte v = randomChars.get(s);
            buffer[0] = v;
            // Each byte is ASCII, so every one becomes one character; concatenation in the loop
            // allocates a new String per step.
            result += new String(buffer);
        }
        return result;
    }

    /**
     * Filled once by the static block below, in order a-z, A-Z, 0-9; getRandomString relies on
     * that size of 62.
     */
    public static ArrayList<Byte> randomChars = new ArrayList<>();

    static {
        // Byte loops are fine here because 'z' is 122, below the byte maximum of 127, so c++ never
        // wraps.
        for (byte c = 'a'; c <= 'z'; c++) {
            randomChars.add(c);
        }
        for (byte c = 'A'; c <= 'Z'; c++) {
            randomChars.add(c);
        }
        for (byte c = '0'; c <= '9'; c++) {
            randomChars.add(c);
        }
    }

    /**
     * 用于跳转到GooglePlay 打开指定URL
     */
    public static void gotoGP(Context activity, String url) {

        // Empty URLs and a null Context are ignored silently with no feedback.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Intent mIntent = new Intent();
        try {
            mIntent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            mIntent.setData(content_url);
            // First aims the intent at the Play Store app; if that launch throws, the same intent
            // is retried with no target package so any handler may open it, and only when that
            // also fails is a toast shown.
            mIntent.setPackage("com.android.vending");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            try {
                mIntent.setPackage(null);
                activity.startActivity(mIntent);
            } catch (Exception e2) {
                Toast.makeText(activity, "No market on the phone", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same fallback chain as gotoGP, but the URL is generated by getPromotionUrl from the package
     * name.
     */
    public static void gotoGooglePlay(Context context, String pkgName) {

        if (TextUtils.isEmpty(pkgName) || context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(PackageUtils.getPromotionUrl(pkgName, context));
            intent.setData(uri);
            intent.setPackage("com.android.vending");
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
     * True when the external font package is installed, checked through the application-wide
     * Context.
     */
    public static boolean hasFlipFont() {
        return isPackageInstalled(App.getAppContext(), "com.monotype.android.font.foundation");
    }

    public static void installPackage(Context context, String apkPath) {
        try {
            String command = "chmod 644 " + apkPath;
            Runtime.getRuntime().exec(command).waitFor();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Read permission is granted so the installer can open the content URI; any
                // failure in the chain is shown as an "error: ..." toast.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                File apkFile = new File(apkPath);
                String authority = "com.monotype.android.font.fontpack.flipfont.galaxy_home.fileProvider";
                Uri apkUri = FileProvider.getUriForFile(context, authority, apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String errorInfo = "error: " + e.getMessage();
            Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断当前Component是否是默认状态
     */
    public static boolean isComponentDefault(Context context, String className) {
        // True only when the component's state has never been changed from its manifest default;
        // explicitly enabled or disabled both give false.
        String packageName = context.getPackageName();
        ComponentName componentName = new ComponentName(packageName, className);
        int status = context.getPackageManager().getComponentEnabledSetting(componentName);
        return status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    public static boolean isCurrentFont() {
        // Reads the external package's FONT_SECRET meta-data and compares it with this app's
        // package name; a missing value gives false.
        String secretCode = PackageUtils.getMetaData(App.getAppContext(), "FONT_SECRET");
        return !TextUtils.isEmpty(secretCode) && secretCode.equals(App.getAppContext().getPackageName());
    }

    public static boolean isHiFontSameSign() {
        // Hashes the external package's first signature and compares it with two fixed digests; a
        // missing package or signature gives a null hash, which yields false.
        String sign = getSignMD5(getSign(App.getAppContext(), "com.monotype.android.font.foundation"));
        return !TextUtils.isEmpty(sign) && ("c634621d7cfa14d4a968f352f14f3e60".equals(sign)
                || "bb9cae35784f974f01c008f4b29899a5".equals(sign));
    }

    /**
     * Needs a non-null Context and a network that is both available and connected; anything else
     * gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean network_status = false;
        if (context != null) {
            NetworkInfo networkInfo = PackageUtils.getActiveNetworkInfo(context);
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                network_status = true;
            }
        }
        return network_status;
    }

    /**
     * Installed means getPackageInfo succeeds; only NameNotFoundException maps to false, any other
     * exception propagates.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRTL(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Uses the first character of the locale's display name, rendered in the default locale,
        // and checks its Unicode bidi class; an empty display name would throw here.
        String lang = locale.getDisplayName();
        char firstChar = lang.charAt(0);
        byte directionality = Character.getDirectionality(firstChar);
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Cache states for isRootSystem: unknown triggers a scan, the other two return at once.
     */
    public static final int kSystemRootStateUnknow = -1;
    public static final int kSystemRootStateDisable = 0;
    public static final int kSystemRootStateEnable = 1;
    public static int systemRootState = kSystemRootStateUnknow;

    /**
     * Checks the file system only on the first call; the result is cached in systemRootState for
     * the life of the process.
     */
    public static boolean isRootSystem() {
        if (systemRootState == kSystemRootStateEnable) {
            return true;
        } else if (systemRootState == kSystemRootStateDisable) {
            return false;
        }
        File f;
        // A root is assumed when an "su" file exists in any of these directories; the scan stops
        // at the first hit.
        final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < kSuSearchPaths.length; i++) {
                f = new File(kSuSearchPaths[i] + "su");
                if (f != null && f.exists()) {
                    systemRootState = kSystemRootStateEnable;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no su binary was found or the scan threw, so both cases are cached as not
        // rooted.
        systemRootState = kSystemRootStateDisable;
        return false;
    }

    /**
     * Manufacturer must start with the given prefix while the model must not start with "nexus";
     * both are lowercased with the default locale first.
     */
    public static boolean isSAMSUNG() {
        return (android.os.Build.MANUFACTURER.toLowerCase().startsWith("samsung")
                && !android.os.Build.MODEL.toLowerCase().startsWith("nexus"));
    }

    /**
     * 通过全路径名跳转Activity
     */
    public static void jumpActivity(Context context, String className) {
        // Loads the class by its full name, so it must be on this app's classpath; a missing class
        // or failed launch is only logged.
        try {
            Class<?> c = Class.forName(className);
            Intent mIntent = new Intent(context, c);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tries vendor font settings screens in turn, falling back to the display settings
    public static void jumpToSamsungSetting(Context context) {
        // Each step runs only when the previous launch threw, so the first activity that exists on
        // the device is the one shown; the final display-settings fallback swallows its error.
        try {
            Intent mIntent = new Intent();
            mIntent.setClassName("com.android.settings", "com.android.settings.flipfont.FontListProgressActivity");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            try {
                Intent mIntent = new Intent();
                mIntent.setClassName("com.android.settings", "com.samsung.android.settings.display.FontPreview");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } catch (Exception e1) {
                try {
                    Intent mIntent = new Intent();
                    mIntent.setClassName("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting");
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } catch (Exception e2) {
                    try {
                        Intent mIntent = new Intent();
                        mIntent.setClassName("com.nearme.themespace", "com.nearme.themespace.activities.LocalProductListActivity");
                        // This launcher asks for product type 4 as an extra before opening its
                        // local product list.
                        mIntent.putExtra("product_type", 4);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    } catch (Exception e3) {
                        try {
                            Intent mIntent = new Intent();
                            mIntent.setClassName("com.android.settings", "com.oppo.settings.flipfont.FontSettingsActivity");
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        } catch (Exception e4) {
                            try {
                                Intent mIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mIntent);
                            } catch (Exception e5) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When an apply rule is active its own decision is used; otherwise the guide shows on devices
     * matching isSAMSUNG or with an su binary.
     */
    public static boolean needShowGuideFragment(@NonNull Context context) {
        if (ApplyRuleUtils.isApplyRule(context)) {
            return ApplyRuleUtils.isNeedShowGuildFragment(context);
        } else {
            return isSAMSUNG() || isRootSystem();
        }
    }

    /**
     * Shorthand for newPlayStoreIntentWithRef with no referrer.
     */
    public static Intent newPlayStoreIntent(String pkgOrUrl) {
        return newPlayStoreIntentWithRef(pkgOrUrl, null);
    }

    public static Intent newPlayStoreIntentWithRef(String pkgOrUrl, String ref) {

        // Returns null for empty input and for strings that are neither Play URLs nor package
        // names.
        if (TextUtils.isEmpty(pkgOrUrl)) {
            return null;
        }

        // A URL already starting with the https Play host or the market scheme is kept and only
        // gets the referrer appended.
        if (pkgOrUrl.startsWith(URL_HTTP) || pkgOrUrl.startsWith(URL_MARKET)) {
            if (!TextUtils.isEmpty(ref)) {
                pkgOrUrl += "&referrer=utm_source%3D" + ref;
            }
        } else if (pkgOrUrl.matches("[a-z][a-z0-9A-Z_]*(\\.[a-z0-9A-Z_]+)+")) {
            pkgOrUrl = URL_MARKET + pkgOrUrl;
            if (!TextUtils.isEmpty(ref)) {
                pkgOrUrl += "&referrer=utm_source%3D" + ref;
            }
        } else {
            return null;
        }

        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pkgOrUrl));
        // The intent is pinned to the Play Store app, so launching it fails where that app is
        // absent.
        mIntent.setPackage("com.android.vending");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return mIntent;
    }

    /**
     * Resets the component to its manifest default without killing the app.
     */
    public static void setComponentDefault(Context context, String className) {
        String packageName = context.getPackageName();
        ComponentName comp = new ComponentName(packageName, className);
        context.getPackageManager().setComponentEnabledSetting(comp,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    public static void startAPP(Context act, String appPackageName) {
        if (act == null || TextUtils.isEmpty(appPackageName)) {
            return;
        }
        try {
            // Launches the package's launcher activity; any failure, including no launchable
            // activity, is ignored.
            act.startActivity(act.getPackageManager().getLaunchIntentForPackage(appPackageName));
        } catch (Exception e) {
        }
    }

    /**
     * Empty class names are ignored; the class is resolved inside this app's own package.
     */
    public static void startActivity(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prefixes used to tell URLs from package names and to rebuild a browser URL in the fallback
     * path.
     */
    public static final String URL_HTTP = "https://play.google.com";
    public static final String URL_MARKET = "market://details?id=";
    public static final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";
    public static final String MARKET_SUFFIX = "&hl=en&referrer=utm_source%3Dgoogle%26utm_medium%3Dorganic%26utm_term%3Dsimply+keyboard&pcampaignid=APPU_1_";
    public static final String TAG = LogUtils.tag("GooglePlay");

    /**
     * Tries the Play Store intent first and, if it throws, rebuilds an https URL and lets any
     * browser open it; returns whether either launch succeeded.
     */
    public static boolean startGooglePlayOrByBrowserWithRef(Context context, String pkgOrUrl, String ref) {
        if (context == null) {
            return false;
        }
        if (LogUtils.verbose(TAG)) {
            Log.v(TAG, String.format("open PlayStore url %1$s\n refer %2$s ", pkgOrUrl, ref));
        }

        // A null intent means empty or unrecognized input, so no launch is tried and false is
        // returned.
        Intent mIntent = PackageUtils.newPlayStoreIntentWithRef(pkgOrUrl, ref);
        if (mIntent == null) {
            return false;
        }

        try {
            context.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pkgOrUrl.startsWith(PackageUtils.URL_MARKET)) {
            pkgOrUrl = pkgOrUrl.substring(PackageUtils.URL_MARKET.length());
        }
        if (!pkgOrUrl.startsWith(PackageUtils.URL_HTTP)) {
            pkgOrUrl = PackageUtils.PLAYSTORE_URL + pkgOrUrl;
        }

        // The fallback intent has no target package, so any app that handles the URL can open it.
        mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pkgOrUrl));
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the system uninstall screen for the package; it has no null checks and no error
     * handling.
     */
    public static void uninstallAPK(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(intent);
    }

    /**
     * Unlike the one-argument overload, this returns 0 rather than -1 for missing or empty input.
     */
    public static int getVersionCode(Context context, String pkgName) {
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            try {
                // Flag 3 is CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY; only
                // NameNotFoundException is caught, so other exceptions reach the caller.
                PackageManager packageManager = context.createPackageContext(pkgName, 3).getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return 0;
    }
}
