package com.bralerix.plugin.sms.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.TestApp;
import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;
import com.bralerix.plugin.sms.ui.Main2Activity;
import com.bralerix.plugin.sms.ui.SplashActivity;
import com.common.widgets.RatioFrameLayout;
import com.common.widgets.RatioImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

@RunWith(RobolectricTestRunner.class)
public class ApplyRuleUtilsTest {

    private static final String FORWARD_LAUNCHER = ServerRemoteConfigManager.DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY[1];

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServerRemoteConfigManager config = ServerRemoteConfigManager.getInstance();

    /** The app fetched the stand-in config (apply: true, all forwards to the second launcher) at start. */
    @Before
    public void waitForStartFetch() throws InterruptedException {
        TestApp.awaitConfigFetch();
    }

    @Test
    public void fetchFollowsTheServerAndFallsBackToDefaultsOnABadAnswer() throws InterruptedException {
        assertTrue(config.isApplyLauncherRule());
        assertEquals(FORWARD_LAUNCHER, config.getForwardLauncherPackageName());
        assertEquals(R.drawable.me_phone_icon, (int) config.getForwardLauncherPackageNameAndIcon().second);

        String url = System.getProperty("font.config.url");
        System.setProperty("font.config.url", url.replace("font_config.json", "missing.json"));
        try {
            config.fetchValueFromRemote();
            for (int i = 0; i < 100 && config.isApplyLauncherRule(); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setProperty("font.config.url", url);
        }
        assertFalse(config.isApplyLauncherRule());
        assertArrayEquals(ServerRemoteConfigManager.DEFAULT_LAUNCHER_RATIO, config.mLauncherForwardRatio);
    }

    @Test
    public void applyRuleNeedsTheRemoteFlagAndANonChineseLocale() {
        assertTrue(ApplyRuleUtils.isApplyRule(app));
        RuntimeEnvironment.setQualifiers("zh");
        assertFalse(ApplyRuleUtils.isApplyRule(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("en");
        config.mApplyRule = false;
        assertFalse(ApplyRuleUtils.isApplyRule(app));
    }

    @Test
    public void guidanceOffersTheForwardLauncher() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(activity.isGuidance);
        activity.findViewById(R.id.btn_install).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().contains(FORWARD_LAUNCHER));
        assertTrue(store.getDataString().contains(com.bralerix.plugin.sms.ui.GuidanceFragment.LAUNCHER_REF));
    }

    @Test
    public void applyWithoutLauncherOrHiFontOpensTheStoreForTheForwardLauncher() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();

        activity.findViewById(R.id.btn_apply).performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(FORWARD_LAUNCHER));
    }

    @Test
    public void applyWithALauncherInstalledHandsTheBundledFontToTheInstaller() throws Exception {
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = FORWARD_LAUNCHER;
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();

        activity.findViewById(R.id.btn_apply).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(app.getFilesDir(), ApplyRuleUtils.FONT_APK_DEST_PATH);
        assertTrue(apk.length() > 0);
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void applyWithFlipFontAndALauncherBroadcastsTheFontToTheLauncherAndStartsIt() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo flipFont = new PackageInfo();
        flipFont.packageName = "com.monotype.android.font.foundation";
        packages.installPackage(flipFont);
        ComponentName home = new ComponentName(FORWARD_LAUNCHER, FORWARD_LAUNCHER + ".Home");
        packages.addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(home, launcher);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();

        activity.findViewById(R.id.btn_apply).performClick();

        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(FORWARD_LAUNCHER + ".kika_font_updated", update.getAction());
        assertEquals(flipFont.packageName, update.getStringExtra(ApplyRuleUtils.EXTRA_KEY_UPDATE_FONT_PKG_NAME));
        assertEquals(ApplyRuleUtils.EXTRA_VALUE_INSTALL, update.getStringExtra(ApplyRuleUtils.EXTRA_KEY_UPDATE_INSTALL_OR_REMOVE));
        assertEquals(app.getString(R.string.app_name), update.getStringExtra(ApplyRuleUtils.EXTRA_KEY_UPDATE_FONT_NAME));
        assertTrue(update.hasExtra(ApplyRuleUtils.EXTRA_KEY_UPDATE_FONT_LOCATION));
        assertEquals(home, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void ratioViewsSizeTheFreeSideFromTheFixedOne() {
        RatioFrameLayout frame = new RatioFrameLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layout_ratio, "1.5").build());
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(200, frame.getMeasuredHeight());

        RatioImageView image = new RatioImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image_ratio, "2").build());
        image.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, image.getMeasuredWidth());
    }
}
