package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A wallpaper of the store: {@link #url} is the full picture, {@link #thumbnailUrl} its list image.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class KikaWallpaperInfo extends Recommend {

    @JsonField(name = "thumbnail")
    public String thumbnailUrl;

    public String getId() {
        return key;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImgUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.thumbnailUrl);
    }

    public KikaWallpaperInfo() {
    }

    public KikaWallpaperInfo(Parcel in) {
        super(in);
        this.thumbnailUrl = in.readString();
    }

    public static final Parcelable.Creator<KikaWallpaperInfo> CREATOR = new Parcelable.Creator<KikaWallpaperInfo>() {
        @Override
        public KikaWallpaperInfo createFromParcel(Parcel source) {
            return new KikaWallpaperInfo(source);
        }

        @Override
        public KikaWallpaperInfo[] newArray(int size) {
            return new KikaWallpaperInfo[size];
        }
    };
}
