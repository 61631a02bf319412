package com.bralerix.plugin.sms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.TestApp;
import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The code's own rules, with the remote apply rule off. */
    @Before
    public void applyRuleOff() throws InterruptedException {
        TestApp.awaitConfigFetch();
        ServerRemoteConfigManager.getInstance().mApplyRule = false;
    }

    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void splashGoesToMainScreenAfterThreeSecondsWithoutNetwork() {
        installPackage("com.xinmei365.font");
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SplashActivity.SPLASH_TAG));
        assertEquals(app.getString(R.string.out_of_network), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(((TextView) activity.findViewById(R.id.tv_progress)).getText().toString().endsWith("%"));
    }

    @Test
    public void homeKeyOnTheSplashEndsItWithoutTheMainScreen() {
        installPackage("com.xinmei365.font");
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashWaitsSevenSecondsForTheSplashAdWithNetwork() {
        installPackage("com.xinmei365.font");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guidanceOnSamsungWithoutHiFontOpensTheStore() {
        ShadowBuild.setManufacturer("samsung");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(activity.isGuidance);
        activity.findViewById(R.id.btn_install).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.xinmei365.font"));
        assertTrue(store.getDataString().contains("hi_flipfont"));
    }

    @Test
    public void mainScreenApplyOpensTheFontSettings() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();

        activity.findViewById(R.id.btn_apply).performClick();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.settings.flipfont.FontListProgressActivity", settings.getComponent().getClassName());
    }
}
