/*
 * Turns a category key with the "theme_" prefix into a display title by removing the prefix and
 * capitalising the first remaining letter. Keys without the prefix are returned unchanged.
 */
package com.obtetix.lib.utils;

import androidx.annotation.NonNull;

public class KikaWallpaperCategoryUtils {
    public static final String KEY_PREFIX = "theme_";

    @NonNull
    public static String getDisplayTitleByCategoryKey(@NonNull String curCategoryKey) {
        // This length check guarantees that at least one character remains after the prefix, so
        // setCharAt(0) is safe. "theme_nature" becomes "Nature".
        if (curCategoryKey.length() <= KEY_PREFIX.length()) {
            return curCategoryKey;
        }

        if (curCategoryKey.indexOf(KEY_PREFIX) != 0) {
            return curCategoryKey;
        }
        StringBuilder sb = new StringBuilder(curCategoryKey.substring(curCategoryKey.indexOf(KEY_PREFIX) + KEY_PREFIX.length()));
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }
}
