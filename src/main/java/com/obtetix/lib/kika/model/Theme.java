package com.obtetix.lib.kika.model;

import android.os.Parcel;

import com.obtetix.lib.nxn.model.app.MNXNTheme;

/**
 * A keyboard theme of the store: the fields of {@link MNXNTheme}, travelling in intents as a Theme.
 */
public class Theme extends MNXNTheme {

    public Theme() {
    }

    public Theme(Parcel in) {
        super(in);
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
