package com.obtetix.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KikaWallpaperCategoryUtilsTest {

    @Test
    public void titleIsTheKeyWithoutItsPrefixCapitalisedElseTheKey() {
        assertEquals("Nature", KikaWallpaperCategoryUtils.getDisplayTitleByCategoryKey("theme_nature"));
        assertEquals("theme_", KikaWallpaperCategoryUtils.getDisplayTitleByCategoryKey("theme_"));
        assertEquals("nature", KikaWallpaperCategoryUtils.getDisplayTitleByCategoryKey("nature"));
        assertEquals("my_theme_red", KikaWallpaperCategoryUtils.getDisplayTitleByCategoryKey("my_theme_red"));
    }
}
