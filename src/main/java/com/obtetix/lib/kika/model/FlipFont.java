package com.obtetix.lib.kika.model;

import android.os.Parcel;

import com.bralerix.plugin.sms.kika.model.Font;

/**
 * A font of the store: the fields of the app's {@link Font}, travelling in intents as a FlipFont.
 */
public class FlipFont extends Font {

    public FlipFont() {
    }

    public FlipFont(Parcel in) {
        super(in);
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
