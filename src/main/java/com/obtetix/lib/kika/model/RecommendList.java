/*
 * Holds the Recommend list read from the JSON key "resource_list", which may be null, and moves it
 * through an Android Parcel. The list is written as a typed list and rebuilt with
 * Recommend.CREATOR, so both directions must stay in step.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject()
public class RecommendList implements Parcelable {

    /**
     * Stays null when the JSON lacks the key and after unparcelling a list that was null.
     */
    @Nullable
    @JsonField(name = "resource_list")
    public List<Recommend> recommendList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RecommendList{" +
                "recommendList=" + recommendList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a -1 length for a null list, and the Parcel constructor turns that back into
        // null.
        dest.writeTypedList(this.recommendList);
    }

    public RecommendList() {
    }

    public RecommendList(Parcel in) {
        // If a field is added, it must be read here in the same order writeToParcel writes it.
        this.recommendList = in.createTypedArrayList(Recommend.CREATOR);
    }

    public static final Parcelable.Creator<RecommendList> CREATOR = new Parcelable.Creator<RecommendList>() {
        @Override
        public RecommendList createFromParcel(Parcel source) {
            return new RecommendList(source);
        }

        @Override
        public RecommendList[] newArray(int size) {
            return new RecommendList[size];
        }
    };
}
