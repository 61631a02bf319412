package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Designer implements Parcelable {

    public String name;
    public String icon;

    public Designer() {
    }

    public Designer(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.icon);
    }

    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel source) {
            return new Designer(source);
        }

        @Override
        public Designer[] newArray(int size) {
            return new Designer[size];
        }
    };
}
