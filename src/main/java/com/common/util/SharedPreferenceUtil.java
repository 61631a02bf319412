/*
 * Caches the app's default SharedPreferences in a static field so later calls reuse one instance.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

public class SharedPreferenceUtil {
    public static final Object sLock = new Object();
    public static SharedPreferences sDefaultSharedPreference;

    public static SharedPreferences getDefault(@NonNull Context context) {
        // The lock makes the null check and the assignment one step, so concurrent first calls
        // create a single cached instance.
        synchronized (sLock) {
            if (sDefaultSharedPreference == null) {
                sDefaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
            }
        }
        return sDefaultSharedPreference;
    }
}
