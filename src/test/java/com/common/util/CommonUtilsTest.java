package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ui.LockGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resUtilsLooksAStringUpByName() {
        assertEquals(app.getString(R.string.app_name), ResUtils.getString(app, "app_name"));
        assertNull(ResUtils.getString(app, "no_such_string"));
    }

    @Test
    public void packageUtilChecksInstallsAndBuildsThePromotionUrlFromTheAppsSuffix() {
        assertFalse(PackageUtil.isPackageInstalled(app, "com.hilocker"));
        PackageInfo locker = new PackageInfo();
        locker.packageName = "com.hilocker";
        shadowOf(app.getPackageManager()).installPackage(locker);
        assertTrue(PackageUtil.isPackageInstalled(app, "com.hilocker"));

        String url = PackageUtil.getPromotionUrl("com.hilocker", app);
        assertTrue(url, url.matches("https://play\\.google\\.com/store/apps/details\\?id=com\\.hilocker"
                + "&referrer=utm_source%3Dtheme_sms%26utm_medium%3Dorganic.*&pcampaignid=APPU_1_[a-zA-Z0-9]{22}"));
    }

    @Test
    public void packageUtilsPutsADisabledComponentBackToItsDefaultState() {
        ComponentName guide = new ComponentName(app, LockGuideActivity.class);
        app.getPackageManager().setComponentEnabledSetting(guide,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        assertFalse(PackageUtils.isComponentDefault(app, guide.getClassName()));

        PackageUtils.setComponentDefault(app, guide.getClassName());
        assertTrue(PackageUtils.isComponentDefault(app, guide.getClassName()));
    }

    @Test
    public void sharedPreferenceUtilGivesTheAppsDefaultPreferences() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("k", "v").commit();
        assertEquals("v", SharedPreferenceUtil.getDefault(app).getString("k", null));
    }
}
