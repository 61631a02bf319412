/*
 * Looks up resource ids by name and type in the context's own package and reads strings through
 * them; every lookup goes through getResId, where 0 means not found.
 */
package com.common.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 包资源相关util类
 *
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess", "SameParameterValue"})
public class ResUtils {
    public static final String RES_FOLDER_DRAWABLE = "drawable";
    public static final String RES_FOLDER_STRING = "string";

    public static int getDrawableResByName(@NonNull Context context, @NonNull String name) {
        return getResId(context, name, RES_FOLDER_DRAWABLE);
    }

    public static int getResId(@NonNull Context context, @NonNull String resName, @NonNull String resType) {
        int id = 0;
        // Any exception is swallowed, so callers see 0, the same value getIdentifier gives for an
        // unknown name.
        try {
            id = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            //捕捉可能的异常
        }

        return id;
    }

    public static int getResStringId(Context ctx, String key) {
        return getResId(ctx, key, RES_FOLDER_STRING);
    }

    public static String getString(Context ctx, String key) {
        String str = null;
        int id = ResUtils.getResStringId(ctx, key);
        // 0 is never a valid resource id, so a missing key yields null instead of an exception.
        if (id != 0) {
            str = ctx.getResources().getString(id);
        }
        return str;
    }

}
