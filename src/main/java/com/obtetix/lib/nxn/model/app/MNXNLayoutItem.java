/*
 * Model for one layout block. LoganSquare fills it from JSON through its annotated fields, and
 * Android passes it between components as a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. A new field has to go in at the same position in both, or
 * every later read gets the wrong value.
 */
package com.obtetix.lib.nxn.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class MNXNLayoutItem implements Parcelable {

    @JsonField
    public int type;

    @JsonField
    public String title;

    @JsonField
    public String key;

    @JsonField
    public String background;

    @JsonField
    public String url;

    @JsonField
    @Nullable
    public List<MNXNItem> items;

    @JsonField
    public int prefer;

    @JsonField
    public int cateSort;

    /**
     * Starts items as an empty list rather than null.
     */
    public MNXNLayoutItem(){
        this.items = new ArrayList<MNXNItem>();
    }

    @Override
    public String toString() {
        return "MNXNLayoutItem{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", key='" + key + '\'' +
                ", background='" + background + '\'' +
                ", url='" + url + '\'' +
                ", items=" + items +
                ", prefer=" + prefer +
                ", cateSort=" + cateSort +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.key);
        parcel.writeString(this.background);
        parcel.writeString(this.url);
        // Writes the nested MNXNItem objects with their own Parcelable code. A null list is
        // written as a marker that reads back as null.
        parcel.writeTypedList(this.items);
        parcel.writeInt(this.prefer);
        parcel.writeInt(this.cateSort);
    }

    public static final Creator<MNXNLayoutItem> CREATOR = new Creator<MNXNLayoutItem>() {
        @Override
        public MNXNLayoutItem createFromParcel(Parcel parcel) {
            return new MNXNLayoutItem(parcel);
        }

        @Override
        public MNXNLayoutItem[] newArray(int i) {
            return new MNXNLayoutItem[i];
        }
    };

    public MNXNLayoutItem(Parcel parcel) {
        this.type = parcel.readInt();
        this.title = parcel.readString();
        this.key = parcel.readString();
        this.background = parcel.readString();
        this.url = parcel.readString();
        // Rebuilds the list through MNXNItem.CREATOR, which gives a new ArrayList rather than the
        // list the sender held.
        this.items = parcel.createTypedArrayList(MNXNItem.CREATOR);
        this.prefer = parcel.readInt();
        this.cateSort = parcel.readInt();
    }
}
