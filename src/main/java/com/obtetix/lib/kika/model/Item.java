package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Item implements Parcelable {

    @JsonField(name = "img")
    public String image;
    public String url;
    public String description;
    @JsonField(name = "download_url")
    public String downloadUrl;
    public String key;
    public String name;
    @JsonField(name = "pkg_name")
    public String pkgName;
    public String imgGif;
    public String imgPreview;
    public String imgPreviewGif;
    @JsonField(name = "launcher_gif")
    public String launcherGif;
    public int subscript;
    public String pushIcon;
    public String pushBanner;
    public String country;

    public Item() {
    }

    public Item(Parcel in) {
        this.image = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.downloadUrl = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.pkgName = in.readString();
        this.imgGif = in.readString();
        this.imgPreview = in.readString();
        this.imgPreviewGif = in.readString();
        this.launcherGif = in.readString();
        this.subscript = in.readInt();
        this.pushIcon = in.readString();
        this.pushBanner = in.readString();
        this.country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.pkgName);
        dest.writeString(this.imgGif);
        dest.writeString(this.imgPreview);
        dest.writeString(this.imgPreviewGif);
        dest.writeString(this.launcherGif);
        dest.writeInt(this.subscript);
        dest.writeString(this.pushIcon);
        dest.writeString(this.pushBanner);
        dest.writeString(this.country);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
