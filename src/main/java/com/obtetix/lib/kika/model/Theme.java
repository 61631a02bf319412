package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Theme implements Parcelable {

    public int id;
    public String key;
    public String name;
    public String size;
    public String description;
    public String icon;
    public int priority;
    public float startNumber;
    public String preview;
    public String url;
    public String downloadUrl;
    public String pkgName;
    public String carouselIcon;

    public Theme() {
    }

    public Theme(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.size = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
        this.priority = in.readInt();
        this.startNumber = in.readFloat();
        this.preview = in.readString();
        this.url = in.readString();
        this.downloadUrl = in.readString();
        this.pkgName = in.readString();
        this.carouselIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.size);
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeInt(this.priority);
        dest.writeFloat(this.startNumber);
        dest.writeString(this.preview);
        dest.writeString(this.url);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.pkgName);
        dest.writeString(this.carouselIcon);
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
