/*
 * Decides whether tapping the apply action should hand the font to a supported launcher, open a
 * store page or do nothing. All of these decisions depend on the remote config flag and a
 * non-Chinese locale (isApplyRule). getInstalledSupportedLauncher picks the first supported
 * launcher that is installed. applyRule and applyLauncher then act on that choice: one shows an
 * install dialog that copies and installs a bundled apk, the other broadcasts the font to the
 * launcher and starts it.
 */
package com.bralerix.plugin.sms.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;
import com.obtetix.lib.kika.utils.SharedPreferencesUtils;
import com.bralerix.plugin.sms.utils.FileUtils;
import com.bralerix.plugin.sms.utils.PackageUtils;

import java.util.Locale;

public class ApplyRuleUtils {


    public static final String LOCALE_ZH = "zh";


    /**
     * Filled in with the launcher's package name to build the broadcast action, for example "a.b"
     * becomes "a.b.kika_font_updated".
     */
    public static final String ACTION_STRING_FORMATTER = "%s.kika_font_updated";
    public static final String EXTRA_KEY_UPDATE_FONT_PKG_NAME = "EXTRA_KEY_UPDATE_FONT_PKG_NAME";
    public static final String EXTRA_KEY_UPDATE_FONT_LOCATION = "EXTRA_KEY_UPDATE_FONT_LOCATION";
    public static final String EXTRA_KEY_UPDATE_INSTALL_OR_REMOVE =
            "EXTRA_KEY_UPDATE_INSTALL_OR_REMOVE";
    public static final String EXTRA_KEY_UPDATE_FONT_NAME = "EXTRA_KEY_UPDATE_FONT_NAME";
    public static final String EXTRA_VALUE_INSTALL = "INSTALL";
    public static final String EXTRA_VALUE_REMOVE = "REMOVE";
    /**
     * Path of the bundled apk inside assets; it is copied to the app-internal file named by
     * FONT_APK_DEST_PATH before installing.
     */
    public static final String FONT_APK_ASSET_PATH = "fontpack/hiFont.apk";
    public static final String FONT_APK_DEST_PATH = "hifont.apk";
    private static final String FONT_PKG_NAME = "com.monotype.android.font.foundation";


    // With a supported launcher installed, offer to install the font apk; without launcher and font, open the store
    public static boolean applyRule(@NonNull Context context) {
        // Font installed, no launcher: returns false. Launcher present: shows the dialog and
        // returns true whether or not the font is installed. Neither present: opens the store page
        // of the configured forward launcher and returns true.
        if (!isApplyRule(context)) {
            return false;
        }

        String availableLauncher = getInstalledSupportedLauncher(context);
        boolean hasFont = isHiFontInstalled(context);

        boolean hasLauncher = (availableLauncher != null);
        if (hasFont && !hasLauncher) {
            return false;
        } else if (hasLauncher) {
            showInstallDialog(context);
            return true;
        } else if (!hasFont && !hasLauncher) {
            PackageUtils.gotoGooglePlay(context,
                    ServerRemoteConfigManager.getInstance().getForwardLauncherPackageName());
            return true;
        }
        return false;
    }

    public static boolean applyLauncher(@NonNull Context context) {
        if (!isApplyRule(context)) {
            return false;
        }

        String availableLauncher = getInstalledSupportedLauncher(context);
        // Returns false, without broadcasting or starting anything, when no supported launcher is
        // installed.
        if (availableLauncher == null || TextUtils.isEmpty(availableLauncher)) {
            return false;
        }
        // The broadcast tells the launcher where the font file is, its package, that this is an
        // install and the display name, and the launcher is then started in front.
        Intent intent = new Intent(
                String.format(ACTION_STRING_FORMATTER, getInstalledSupportedLauncher(context)));
        intent.putExtra(EXTRA_KEY_UPDATE_FONT_LOCATION,
                PackageUtils.getFontFilePathInAsset(context));
        intent.putExtra(EXTRA_KEY_UPDATE_FONT_PKG_NAME, FONT_PKG_NAME);
        intent.putExtra(EXTRA_KEY_UPDATE_INSTALL_OR_REMOVE, EXTRA_VALUE_INSTALL);
        intent.putExtra(EXTRA_KEY_UPDATE_FONT_NAME, context.getResources().getString(R.string.app_name));
        context.sendBroadcast(intent);
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(availableLauncher));
        return true;
    }

    //apply click function Rule
    public static boolean isApplyRule(@NonNull Context context) {

        // Setting: check if the launcher rule is enabled
        if (!ServerRemoteConfigManager.getInstance()
                .isApplyLauncherRule()) {
            return false;
        }


        // Setting: zh language user
        Locale currentLocale = getCurrentLocale(context);
        String currentLan = currentLocale.getLanguage();
        // Any language starting with "zh" turns the rule off, while "en", for example, leaves it
        // on.
        return !currentLan.startsWith(LOCALE_ZH);

    }

    @Nullable
    public static String getInstalledSupportedLauncher(@NonNull Context context) {
        // Entries are checked in config order, so the first installed one wins; null and empty
        // entries are skipped.
        for (String launcherPackageName : ServerRemoteConfigManager.getInstance()
                .getSupportedLauncherPackageName()) {
            if (launcherPackageName != null && !TextUtils.isEmpty(launcherPackageName)
                    && PackageUtils.isPackageInstalled(context, launcherPackageName)) {
                return launcherPackageName;
            }
        }
        return null;
    }


    public static boolean isNeedShowGuildFragment(@NonNull Context context) {
        // True only when the rule applies, no supported launcher is installed and the fixed font
        // package is absent.
        return isApplyRule(context) && (getInstalledSupportedLauncher(context) == null) &&
                !PackageUtils.isPackageInstalled(context, "com.xinmei365.font");
    }

    public static boolean isHiFontInstalled(@NonNull Context context) {
        return PackageUtils.isPackageInstalled(context, "com.xinmei365.font");
    }

    public static Locale getCurrentLocale(@NonNull Context context) {
        // From API 24 (N) on, the first entry of the locale list is the primary locale; older
        // versions read the single legacy field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public static void showInstallDialog(@NonNull final Context context) {
        // The preference flag is written as soon as the dialog is requested, before the user
        // answers.
        SharedPreferencesUtils.setBoolean(context, "font_apply_click", true);

        new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(
                R.string.msg_show_display_apply_launcher_installed_apk)
                .setCancelable(false)
                .setPositiveButton(R.string.text_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The install starts only if the asset copy succeeded; if the copy
                                // fails, nothing else happens.
                                if (FileUtils.copyFromAssets(context, FONT_APK_ASSET_PATH,
                                        FileUtils.getInnerFile(context,
                                                FONT_APK_DEST_PATH).getAbsolutePath())) {
                                    PackageUtils.installPackage(context,
                                            FileUtils.getInnerFile(context, FONT_APK_DEST_PATH)
                                                    .getAbsolutePath());

                                }
                            }
                        })
                .create().show();
    }
}
