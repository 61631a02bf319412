/*
 * Records the last time a recommended package was clicked, in a private preferences file keyed by
 * package name. It can then tell whether that record is more than one day old. Empty package names
 * are ignored on every path.
 */
package com.obtetix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtetix.lib.App;

import java.util.concurrent.TimeUnit;

public class RecommendClickRecordHelper {
    public static final String PREF_NAME = "com.android.launcher3.prefs.recommend.click.record";
    public static final long CLICK_RECORD_STALE_THRESHOLD = TimeUnit.DAYS.toMillis(1);

    public static SharedPreferences getPrefs() {
        return App.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static long getRecommendClickedTime(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        SharedPreferences prefs = getPrefs();
        // Returns 0 for a package that was never clicked.
        return prefs.getLong(pkgName, 0);
    }

    public static boolean isRecommendClickRecordStale(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // A never-clicked package has time 0, so the difference is the current epoch time and it
        // always counts as stale. A click 25 hours ago is also stale, while one 23 hours ago is
        // not.
        return System.currentTimeMillis() - getRecommendClickedTime(pkgName) > CLICK_RECORD_STALE_THRESHOLD;
    }

    public static void setRecommendClicked(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(pkgName, System.currentTimeMillis());
        // The apply call writes asynchronously, so the stored time is visible in memory at once,
        // even before it reaches disk.
        editor.apply();
    }
}
