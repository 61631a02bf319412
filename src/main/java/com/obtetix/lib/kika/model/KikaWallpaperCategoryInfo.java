package com.obtetix.lib.kika.model;

public class KikaWallpaperCategoryInfo extends Recommend {
}
