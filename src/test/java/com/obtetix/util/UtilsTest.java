package com.obtetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.bralerix.plugin.sms.App;
import com.elrotix.app.ElroTix;
import com.elrotix.app.PushTests;
import com.obtetix.lib.kika.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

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
