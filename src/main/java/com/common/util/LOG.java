package com.common.util;

import android.util.Log;

public class LOG {
    public static final String TAG = "FontPack";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
