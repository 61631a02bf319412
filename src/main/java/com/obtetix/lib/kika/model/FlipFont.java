package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlipFont implements Parcelable {

    public int id;
    public String key;
    public String name;
    public String description;
    public int priority;
    public String icon;
    public String url;
    public String pkgName;
    public String downloadUrl;
    public int type;
    public String detailIcon;

    public FlipFont() {
    }

    public FlipFont(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.priority = in.readInt();
        this.icon = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
        this.downloadUrl = in.readString();
        this.type = in.readInt();
        this.detailIcon = in.readString();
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
        dest.writeString(this.description);
        dest.writeInt(this.priority);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.type);
        dest.writeString(this.detailIcon);
    }

    public static final Creator<FlipFont> CREATOR = new Creator<FlipFont>() {
        @Override
        public FlipFont createFromParcel(Parcel source) {
            return new FlipFont(source);
        }

        @Override
        public FlipFont[] newArray(int size) {
            return new FlipFont[size];
        }
    };
}
