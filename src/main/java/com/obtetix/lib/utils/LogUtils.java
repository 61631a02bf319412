/*
 * Wraps android.util.Log so that each write first checks Log.isLoggable for its tag. Verbose text
 * comes from a Callback and is built only after the shortened tag is found loggable. Every error
 * overload ends in the four-argument form, which uses the tag "Error" and the message "Error!" as
 * defaults.
 */
package com.obtetix.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LogUtils {
    public static final String TAG_DEFAULT = "KikaTech";
    public static final String TAG_ERROR = "Error";
    public static final String TAG_MEME = "Meme";

    public static boolean verbose(@NonNull String tag) {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public static boolean error(@NonNull String tag) {
        return Log.isLoggable(tag, Log.ERROR);
    }

    public static void v(@NonNull String tag, @Nullable Callback callback) {
        if (callback == null) {
            return;
        }

        tag = tag(tag);
        if (verbose(tag)) {
            String message = callback.message();
            // TextUtils.isEmpty is true for both null and "", so a callback that returns either
            // logs nothing.
            if (!TextUtils.isEmpty(message)) {
                Log.v(tag, message);
            }
        }
    }

    public static void error(@NonNull Throwable t) {
      LogUtils.error(TAG_ERROR, "Error!", t, true);
    }

    public static void error(@NonNull Throwable t, boolean needUpload) {
        LogUtils.error(TAG_ERROR, "Error!", t, needUpload);
    }

    public static void error(@NonNull String msg, @NonNull Throwable t) {
        LogUtils.error(TAG_ERROR, msg, t, true);
    }

    public static void error(@NonNull String msg, @NonNull Throwable t, boolean needUpload) {
        LogUtils.error(TAG_ERROR, msg, t, needUpload);
    }

    public static void error(@NonNull String tag, @NonNull String msg, @NonNull Throwable t) {
        error(tag, msg, t, true);
    }

    public static void error(@NonNull String tag, @NonNull String msg, @NonNull Throwable t, boolean needUpload) {
        if (error(tag)) {
            Log.e(tag, msg, t);
        }
    }

    public static String tag(@NonNull String tag) {
        // Tags of 23 characters or more are cut to their first 20: a 25-character tag keeps 20,
        // while a 22-character tag passes through unchanged.
        int len = tag.length();
        return len >= 23 ? tag.substring(0, 20) : tag;
    }

    public interface Callback {
        String message();
    }
}
