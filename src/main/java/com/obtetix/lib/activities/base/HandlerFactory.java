/*
 * Holds one process-wide Handler bound to the main looper, shared by every BaseFragment.
 */
package com.obtetix.lib.activities.base;

import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    public static Handler INSTANCE = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return INSTANCE;
    }
}
