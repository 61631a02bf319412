package com.obtetix.lib.kika.managers;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the wallpaper thumbnails the lists have shown, by their URL, so that the detail pager
 * can show one at once while it loads the full picture.
 */
public class KikaWallpaperManager {

    private static final Map<String, Drawable> sThumbnails = new HashMap<>();

    @Nullable
    public static synchronized Drawable getCachedThumbnails(@Nullable String url) {
        return sThumbnails.get(url);
    }

    public static synchronized void setCachedThumbnails(@Nullable Drawable drawable, @Nullable String url) {
        sThumbnails.put(url, drawable);
    }
}
