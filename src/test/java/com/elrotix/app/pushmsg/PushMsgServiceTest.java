package com.elrotix.app.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.bralerix.plugin.sms.App;
import com.bralerix.plugin.sms.ui.Main2Activity;
import com.bralerix.plugin.sms.ui.SplashActivity;
import com.elrotix.app.PushTests;
import com.elrotix.app.R;
import com.elrotix.app.dialog.PushDialogNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTests.RecordingNotificationManager.class)
public class PushMsgServiceTest {

    /** The messages share one notification id, so the one on show is the last posted (msg_type7). */
    @Test
    public void tappingTheNotificationOpensTheAppWhoseMainScreenShowsThePushDialog() {
        App app = PushTests.restart();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        PackageInfo hiFont = new PackageInfo();
        hiFont.packageName = "com.xinmei365.font";
        shadowOf(app.getPackageManager()).installPackage(hiFont);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Robolectric.buildService(PushMsgService.class, tap).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());

        Robolectric.buildActivity(Main2Activity.class, main).setup();
        PushDialogNormal dialog = (PushDialogNormal) ShadowDialog.getLatestDialog();
        assertEquals("Emoji Launcher", ((TextView) dialog.findViewById(R.id.ad_title)).getText().toString());
        dialog.findViewById(R.id.download).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.free.live.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.emoji.phone.launcher&referrer="));
    }
}
