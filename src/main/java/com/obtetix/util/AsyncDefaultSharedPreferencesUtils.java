package com.obtetix.util;

public class AsyncDefaultSharedPreferencesUtils {

    public static String getString(String key, String defaultValue) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, defaultValue, String.class);
    }

    public static void setString(String key, String value) {
        AsyncSharedPreferencesUtils.genericSetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, defaultValue, Integer.class);
    }

    public static void setInt(String key, int value) {
        AsyncSharedPreferencesUtils.genericSetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, defaultValue, Float.class);
    }

    public static void setFloat(String key, float value) {
        AsyncSharedPreferencesUtils.genericSetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, defaultValue, Long.class);
    }

    public static void setLong(String key, long value) {
        AsyncSharedPreferencesUtils.genericSetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, defaultValue, Boolean.class);
    }

    public static void setBoolean(String key, boolean value) {
        AsyncSharedPreferencesUtils.genericSetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, value);
    }

    public static String getString(String key) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, "", String.class);
    }

    public static int getInt(String key) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, 0, Integer.class);
    }

    public static float getFloat(String key) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, 0f, Float.class);
    }

    public static long getLong(String key) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, 0L, Long.class);
    }

    public static boolean getBoolean(String key) {
        return AsyncSharedPreferencesUtils.genericGetInternal(AsyncSharedPreferencesUtils
                .getDefaultInstance(), key, false, Boolean.class);
    }
}
