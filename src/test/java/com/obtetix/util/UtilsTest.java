package com.obtetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.bralerix.plugin.sms.App;
import com.elrotix.app.ElroTix;
import com.elrotix.app.PushTests;
import com.obtetix.app.BackgroundExecutor;
import com.obtetix.lib.kika.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void asyncPrefsAnswerAtOnceWriteInTheBackgroundFollowOtherWritersAndFallBackToTheDefaults() {
        App app = PushTests.restart();
        AsyncSharedPrefs prefs = ElroTix.getSharedPrefs();
        prefs.setLong("k", 7L);
        assertEquals(7L, prefs.getLong("k", 0));
        PushTests.drain();
        SharedPreferences file = app.getSharedPreferences("elrotix", Context.MODE_PRIVATE);
        assertEquals(7L, file.getLong("k", 0));

        file.edit().putLong("k", 9L).commit();
        assertEquals(9L, prefs.getLong("k", 0));

        AsyncDefaultSharedPreferencesUtils.setString("only_default", "d");
        assertEquals("d", prefs.getString("only_default", ""));
    }

    @Test
    public void storeSettingRemovedFromTheNewAndTheLegacyFileReadsAsUnset() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("forward_launcher_package", "old").commit();
        SharedPreferencesUtils.setString(app, "forward_launcher_package", "new");
        SharedPreferencesUtils.remove(app, "forward_launcher_package");
        assertNull(SharedPreferencesUtils.getString(app, "forward_launcher_package"));
    }

    @Test
    public void asyncPrefsSeeAndRemoveWritesStillPendingAndFollowANewName() throws InterruptedException {
        App app = PushTests.restart();
        AsyncSharedPrefs prefs = new AsyncSharedPrefs("pending");
        CountDownLatch hold = new CountDownLatch(1);
        BackgroundExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        prefs.setLong("one", 1L);
        prefs.setLong("two", 2L);
        prefs.setLong("three", 3L);
        prefs.remove("one");
        prefs.removeItems(new String[]{"two"});
        hold.countDown();
        PushTests.drain();
        SharedPreferences file = app.getSharedPreferences("pending", Context.MODE_PRIVATE);
        assertFalse(file.contains("one"));
        assertFalse(file.contains("two"));
        assertEquals(3L, prefs.getLong("three", 0));

        prefs.setCustomPreferenceName("renamed");
        prefs.setLong("four", 4L);
        PushTests.drain();
        assertEquals(4L, app.getSharedPreferences("renamed", Context.MODE_PRIVATE).getLong("four", 0));
        assertFalse(file.contains("four"));
    }

    @Test
    public void startActivityOpensThePackagesLauncherScreen() {
        App app = (App) org.robolectric.RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.hilocker", "com.hilocker.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        PackageUtil.startActivity(app, "com.hilocker");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day, 12, 0).getTime();
    }

    @Test
    public void differentDaysCountsCalendarDaysAcrossYearsAndLeapYears() {
        assertEquals(29, DateUtils.differentDays(day(2024, Calendar.FEBRUARY, 1), day(2024, Calendar.MARCH, 1)));
        assertEquals(1, DateUtils.differentDays(day(2024, Calendar.DECEMBER, 31), day(2025, Calendar.JANUARY, 1)));
        assertEquals(367, DateUtils.differentDays(day(2023, Calendar.DECEMBER, 31), day(2025, Calendar.JANUARY, 1)));
    }

    @Test
    public void countryComesFromTheSimElseTheLocale() {
        App app = (App) org.robolectric.RuntimeEnvironment.getApplication();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("");
        assertEquals(Locale.getDefault().getCountry(), DeviceUtils.getCountry(app));
        assertEquals("us", DeviceUtils.getICC(app));

        shadowOf(telephony).setSimCountryIso("de");
        assertEquals("de", DeviceUtils.getCountry(app));
        assertEquals("de", DeviceUtils.getICC(app));
    }
}
