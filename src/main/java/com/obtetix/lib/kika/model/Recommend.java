/*
 * Describes one recommended item whose fields Recommend$$JsonObjectMapper fills from JSON and
 * writes back, and which Android moves between components through Parcel. Two items count as the
 * same when their key matches, and uri turns the url field into a Uri for callers. writeToParcel
 * and the Parcel constructor form a pair that must list fields in the same order.
 */
package com.obtetix.lib.kika.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * 推荐数据模型
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Recommend implements Parcelable {

    public String key;
    public String name;
    public String description;
    @JsonField(name = "img")
    public String image;
    public String url;
    @JsonField(name = "download_url")
    public String downloadUrl;

    @JsonField(name = "pkg_name")
    public String pkgName;

    public String imgGif;
    public String imgPreviewGif;

    @JsonField(name = "launcher_gif")
    public String imgLauncherGif;

    public String pushIcon;
    public String pushBanner;

    /**
     * Because this is an int, it reads as 0 when JSON omits it or holds a non-numeric value.
     */
    public int subScript;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Recommend)) {
            return false;
        }
        Recommend other = (Recommend) obj;
        // TextUtils.equals treats two null keys as equal, so items without a key all match one
        // another; hashCode gives them all 0 to stay consistent.
        return TextUtils.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return "Item{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", subScript='" + subScript + '\'' +
                ", imgGif='" + imgGif + '\'' +
                ", imgPreviewGif='" + imgPreviewGif + '\'' +
                ", imgLauncherGif='" + imgLauncherGif + '\'' +
                ", pushIcon='" + pushIcon + '\'' +
                ", pushBanner='" + pushBanner + '\'' +
                '}';
    }

    /**
     * @return url 对应的 Uri，url 为空时返回 null
     */
    @Nullable
    public Uri uri() {
        // isEmpty catches both null and the empty string, so an absent or blank url gives null
        // rather than a Uri built from nothing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first and subScript last. The constructor below must read in this exact
        // order, or every value after the first mismatch lands in the wrong field.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.url);

        dest.writeString(this.downloadUrl);
        dest.writeString(this.pkgName);

        dest.writeString(this.imgGif);
        dest.writeString(this.imgPreviewGif);
        dest.writeString(this.imgLauncherGif);
        dest.writeString(this.pushIcon);
        dest.writeString(this.pushBanner);
        dest.writeInt(this.subScript);
    }

    public Recommend() {
    }

    public Recommend(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.downloadUrl = in.readString();
        this.pkgName = in.readString();

        this.imgGif = in.readString();
        this.imgPreviewGif = in.readString();
        this.imgLauncherGif = in.readString();
        this.pushIcon = in.readString();
        this.pushBanner = in.readString();
        this.subScript = in.readInt();
    }

    /**
     * Used by the platform to recreate items from a Parcel, including items inside parcelled lists
     * and arrays.
     */
    public static final Parcelable.Creator<Recommend> CREATOR = new Parcelable.Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel source) {
            return new Recommend(source);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };
}
