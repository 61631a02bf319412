package com.bralerix.plugin.sms.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.obtetix.lib.kika.model.Recommend;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class RecommendList implements Parcelable {

    @JsonField(name = "resource_list")
    @Nullable
    public List<Recommend> recommendList;

    public RecommendList() {
    }

    @Override
    public String toString() {
        return "RecommendList{" +
                "recommendList=" + recommendList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(recommendList);
    }

    public RecommendList(Parcel in) {
        this.recommendList = in.createTypedArrayList(Recommend.CREATOR);
    }

    public static final Creator<RecommendList> CREATOR = new Creator<RecommendList>() {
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
