/*
 * Builds Google Play store links with referrer and campaign parameters and opens them, checks for
 * and launches installed apps, and detects right-to-left locales. Each promotion URL ends with a
 * 22-character random string drawn from the shared randomChars table, which the static initializer
 * fills before any method runs. The goto methods target the Play Store app first and fall back to
 * any handler of the URL, showing a toast only when both attempts fail.
 */
package com.obtetix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Random;

public class PackageUtil {
    public static boolean isFbInstalled = false;
    public static final String FB_PKG_NAME = "com.facebook.katana";
    public static final String HILOCKER_PKG_NAME = "com.hilocker";
    /**
     * Pre-encoded referrer query text that getkeyboardURL appends, followed by the random campaign
     * id; it starts with "&" because it comes after the id parameter.
     */
    public static final String MARKET_SUFFIX = "&referrer=utm_source%3Dgoogle%26utm_medium%3Dorganic%26utm_term%3Dsimply+keyboard&pcampaignid=APPU_1_";
    public static final String WALLPAPER_PKG_NAME = "com.kika.wallpaper";

    public static String getPkgNameSuffix(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "theme";
        } else {
            // Takes the text after the last dot: "com.example.blue" gives "blue"; a name with no
            // dot is returned whole, since lastIndexOf yields -1 and the substring starts at 0.
            return pkgName.substring(pkgName.lastIndexOf(".") + 1, pkgName.length());
        }
    }

    public static String getPromotionUrl(@NonNull String pkgName, Context context) {
        // The theme tag defaults to the last segment of the calling app's own package name.
        return getPromotionUrl(pkgName, getPkgNameSuffix(context.getPackageName()));
    }

    public static String getPromotionUrl(@NonNull String pkgName, String theme) {
        // The referrer is URL-encoded inside the query: utm_source becomes "theme_" plus the tag,
        // and 22 random characters follow pcampaignid, so each call gives a different URL.
        return "https://play.google.com/store/apps/details?id=" + pkgName + "&referrer=utm_source%3Dtheme_" + theme +
                "%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker&pcampaignid=APPU_1_" +getRandomString(22);
    }

    public static String getPromotionUrlWithoutTheme(@NonNull String pkgName, String theme) {
        // Same URL as getPromotionUrl, except that utm_source is the given text without the
        // "theme_" prefix.
        return "https://play.google.com/store/apps/details?id=" + pkgName + "&referrer=utm_source%3D" + theme +
                "%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker&pcampaignid=APPU_1_" +getRandomString(22);
    }

    public static String getkeyboardURL(@NonNull String pkgName) {
        return "https://play.google.com/store/apps/details?id=" + pkgName +
                MARKET_SUFFIX+getRandomString(22);
    }

    public static ArrayList<Byte> randomChars = new ArrayList<>();

    static {
        // Fills 62 entries in order: a-z at 0-25, A-Z at 26-51 and 0-9 at 52-61; the nextInt(62)
        // in getRandomString depends on this count.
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

    public static String getRandomString(int count) {
        Random r = new Random();
        byte[] single = new byte[1];
        String out = "";
        for (int i = 0; i < count; i++) {
            // nextInt(62) gives 0..61; if the table holds fewer entries, the index falls back to
            // 0, which is 'a' in the filled table.
            int index = r.nextInt(62);
            if (index >= randomChars.size()) {
                index = 0;
            }
            single[0] = randomChars.get(index);
            // Each byte becomes a one-character String through the default charset, which maps
            // these ASCII letters and digits one-to-one.
            out += new String(single);
        }
        return out;
    }

    public static void gotoGP(Context context, String url){
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Targets the Play Store app first; if starting it throws, the same intent is retried
            // without a package so any handler of the URL can open it.
            intent.setPackage("com.android.vending");
            // NEW_TASK lets a non-Activity Context, such as an application or service context,
            // start the activity.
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

    public static void gotoGooglePlay(Context context, String pkgName, String theme) {
        if (TextUtils.isEmpty(pkgName) || context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            // An empty theme takes the tag from the caller's own package through
            // getPromotionUrl(pkgName, context).
            if (TextUtils.isEmpty(theme)) {
                intent.setData(Uri.parse(getPromotionUrl(pkgName, context)));
            } else {
                intent.setData(Uri.parse(getPromotionUrl(pkgName, theme)));
            }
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

    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String pkgName) {
        try {
            // The lookup succeeds only for an installed package; the not-found exception, or any
            // other exception, maps to false.
            context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRTL(Context context){
        String name = context.getResources().getConfiguration().locale.getDisplayName();
        // Decides from the first character of the configuration locale's display name, so a name
        // starting with a Hebrew or Arabic letter counts as right-to-left.
        byte directionality = Character.getDirectionality(name.charAt(0));
        if(directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
            return true;
        }
        return false;
    }

    public static void jumpActivity(Context context, String className) {

        try {
            // The class must be loadable by name; a missing class or a failed start is only
            // logged.
            Class<?> cls = Class.forName(className);
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAPP(Context context,String pkgName){
        if(null == context || TextUtils.isEmpty(pkgName)){
            return;
        }
        try{
            // Any exception from resolving or starting the launch intent is swallowed, so a
            // missing app does nothing.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            context.startActivity(intent);
        } catch (Exception e){

        }
    }

    public static void startActivity(Context context, String pkgName){
        if(TextUtils.isEmpty(pkgName)){
            return;
        }
        // The caller must pass a non-null Context and a launchable package, because there is no
        // catch and failures propagate to the caller.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
