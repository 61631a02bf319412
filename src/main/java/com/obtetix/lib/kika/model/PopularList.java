/*
 * Holds the Emoji list read from the JSON key "emoji_list" and lets it travel through an Android
 * Parcel. writeToParcel and the Parcel constructor must mirror each other: the list is written as
 * a typed list and rebuilt with Emoji.CREATOR.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * 最受欢迎表情列表
 */
@JsonObject()
public class PopularList implements Parcelable {

    @JsonField(name = "emoji_list")
    public List<Emoji> emojiList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmojiList{" +
                "emojiList=" + emojiList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 length, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.emojiList);
    }

    public PopularList() {
    }

    public PopularList(Parcel in) {
        // A field added later must be read here at the same position where writeToParcel writes
        // it.
        this.emojiList = in.createTypedArrayList(Emoji.CREATOR);
    }

    public static final Parcelable.Creator<PopularList> CREATOR = new Parcelable.Creator<PopularList>() {
        @Override
        public PopularList createFromParcel(Parcel source) {
            return new PopularList(source);
        }

        @Override
        public PopularList[] newArray(int size) {
            return new PopularList[size];
        }
    };
}
