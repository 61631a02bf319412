package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class KikaWallpaperList<T> {

    @Nullable
    @JsonField
    public List<T> theme_list;
}
