/*
 * Shows the popular category of wallpapers; all fetching, list and click behaviour comes from the
 * base class, given CATEGORY_POPULAR. The static getInstance factories create the fragment and,
 * for every overload except the no-argument one, attach an argument bundle from getCommonBundle
 * holding the background color, ad-tag flag and, optionally, card width, height and radius.
 */
package com.obtetix.lib.ui.fragment;

import androidx.annotation.ColorInt;

public class KikaWallpaperPopularListFragment extends KikaKikaWallpaperInfoOnlineListFragment {

    /**
     * Takes no arguments and sets the category in code, so the system can recreate the fragment.
     */
    public KikaWallpaperPopularListFragment() {
        super(CATEGORY_POPULAR);
    }

    public static KikaWallpaperPopularListFragment getInstance() {
        return new KikaWallpaperPopularListFragment();
    }

    public static KikaWallpaperPopularListFragment getInstance(@ColorInt int backgroundColor) {
        // Defaults disableAdTag to false.
        return getInstance(backgroundColor, false);
    }

    public static KikaWallpaperPopularListFragment getInstance(@ColorInt int backgroundColor,
                                                               boolean disableAdTag) {
        KikaWallpaperPopularListFragment fragment = new KikaWallpaperPopularListFragment();
        // Options travel as fragment arguments, so they survive the system recreating the
        // fragment.
        fragment.setArguments(getCommonBundle(backgroundColor, disableAdTag));
        return fragment;
    }

    public static KikaWallpaperPopularListFragment getInstance(@ColorInt int backgroundColor,
                                                               boolean disableAdTag, int cardWidth, int cardHeight, int cardRadius) {
        KikaWallpaperPopularListFragment fragment = new KikaWallpaperPopularListFragment();
        fragment.setArguments(getCommonBundle(backgroundColor, disableAdTag, cardWidth, cardHeight, cardRadius));
        return fragment;
    }
}
