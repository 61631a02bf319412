package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Launcher implements Parcelable {

    public String key;
    public String name;
    public String description;
    public String icon;
    public String url;
    public String pkgName;
    public int subScript;
    public String imgGif;

    public Launcher() {
    }

    public Launcher(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
        this.subScript = in.readInt();
        this.imgGif = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
        dest.writeInt(this.subScript);
        dest.writeString(this.imgGif);
    }

    public static final Creator<Launcher> CREATOR = new Creator<Launcher>() {
        @Override
        public Launcher createFromParcel(Parcel source) {
            return new Launcher(source);
        }

        @Override
        public Launcher[] newArray(int size) {
            return new Launcher[size];
        }
    };
}
