package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A wallpaper category: {@link #key} is the category key (e.g. theme_nature), {@link #url} its picture.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class KikaWallpaperCategoryInfo extends Recommend {

    public String getId() {
        return key;
    }

    public KikaWallpaperCategoryInfo() {
    }

    public KikaWallpaperCategoryInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<KikaWallpaperCategoryInfo> CREATOR = new Parcelable.Creator<KikaWallpaperCategoryInfo>() {
        @Override
        public KikaWallpaperCategoryInfo createFromParcel(Parcel source) {
            return new KikaWallpaperCategoryInfo(source);
        }

        @Override
        public KikaWallpaperCategoryInfo[] newArray(int size) {
            return new KikaWallpaperCategoryInfo[size];
        }
    };
}
