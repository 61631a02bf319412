/*
 * Looks up Android resource IDs by name at runtime, asking the context's Resources for an
 * identifier of one resource type inside the app's own package. The string helper builds on the
 * string-ID lookup and reads the text only when an ID was found.
 */
package com.bralerix.plugin.sms.utils;

import android.content.Context;

public class ResUtils {

    public static int getResArrayId(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    public static int getResColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getResDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getResLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getResStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int id = getResStringId(context, name);
        // getIdentifier yields 0 when no resource matches the name and type, so this check turns a
        // missing string into a null result.
        if (id != 0) {
            return context.getResources().getString(id);
        }
        return null;
    }

}
