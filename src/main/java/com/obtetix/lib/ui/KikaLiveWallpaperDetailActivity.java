package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.obtetix.lib.kika.model.Launcher;

/**
 * Detail screen of a live wallpaper app from the store: shown and opened like a launcher theme.
 */
public class KikaLiveWallpaperDetailActivity extends LauncherDetailActivity {

    public static Intent newIntent(Context context, Launcher launcher, String utmSource, String medium) {
        return putExtras(new Intent(context, KikaLiveWallpaperDetailActivity.class), launcher, utmSource, medium, null);
    }

    @NonNull
    @Override
    public DetailType getDetailType() {
        return DetailType.WALLPAPER;
    }
}
