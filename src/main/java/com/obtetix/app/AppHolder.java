package com.obtetix.app;

import android.content.Context;

/**
 * 持有应用的 ApplicationContext
 */
public class AppHolder {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sAppContext;
    }
}
