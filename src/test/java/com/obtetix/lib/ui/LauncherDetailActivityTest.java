package com.obtetix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Locker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void assertShowsAndOpensStore(Class<? extends Activity> type, Intent intent, String name, String pkg) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(name, ((TextView) activity.findViewById(R.id.text_name)).getText().toString());

        activity.findViewById(R.id.button_download).performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id=" + pkg));
    }

    @Test
    public void launcherAndLockerDetailsShowTheItemAndTheirButtonOpensTheStore() {
        Launcher launcher = new Launcher();
        launcher.name = "Ocean Launcher";
        launcher.icon = "http://127.0.0.1:1/img/ln-ocean.png";
        launcher.pkgName = "com.stub.launcher.ocean";
        Intent intent = new LauncherDetailActivity.LauncherDetailIntentBuilder().setLauncher(launcher)
                .setSource("test").setMedium("ThemeCenter").setCampaignRef("ref").build(app);
        assertShowsAndOpensStore(LauncherDetailActivity.class, intent, "Ocean Launcher", "com.stub.launcher.ocean");

        Locker locker = new Locker();
        locker.name = "Slide Lock";
        locker.pkgName = "com.stub.locker.slide";
        assertShowsAndOpensStore(LockerDetailActivity.class, LockerDetailActivity.newIntent(app, locker, null),
                "Slide Lock", "com.stub.locker.slide");
    }
}
