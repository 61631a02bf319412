package com.obtetix.lib.kika.model;

public class KikaWallpaperInfo extends Recommend {
}
