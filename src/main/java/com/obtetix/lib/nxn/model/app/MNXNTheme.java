/*
 * Describes one theme as LoganSquare parses it from JSON and as Android passes it in a Parcel. The
 * detection policy maps every non-private field. Plain fields use their own names as JSON keys,
 * and the annotated ones take the snake_case keys given in their annotations. The Parcel
 * constructor reads fields back in exactly the order writeToParcel writes them.
 */
package com.obtetix.lib.nxn.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class MNXNTheme implements Parcelable {

    public int id;
    public String key;
    public String name;
    public String size;
    public String description;
    public String icon;
    public int priority;
    /**
     * Read from the JSON key start_num. It is a float, so fractional values survive both parsing
     * and parceling.
     */
    @JsonField(name = "start_num")
    public float startNumber;
    public String preview;
    public String url;
    @JsonField(name = "download_url")
    public String downloadUrl;
    @JsonField(name = "pkg_name")
    public String pkgName;
    @JsonField(name = "carousel_icon")
    public String carouselIcon;

    public String imgPreviewGif;

    /**
     * No-argument constructor that LoganSquare uses before it sets fields from the parsed JSON.
     */
    public MNXNTheme() {}

    @Override
    public String toString() {
        return "Theme{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", description='" + description + '\'' +
                ", icon='" + icon + '\'' +
                ", priority=" + priority +
                ", startNumber=" + startNumber +
                ", preview='" + preview + '\'' +
                ", url='" + url + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.key);
        parcel.writeString(this.name);
        parcel.writeString(this.size);
        parcel.writeString(this.description);
        parcel.writeString(this.icon);
        parcel.writeInt(this.priority);
        // Goes through writeFloat here and readFloat in the Parcel constructor. Changing either
        // one to another type would misalign every later field.
        parcel.writeFloat(this.startNumber);
        parcel.writeString(this.preview);
        parcel.writeString(this.url);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.pkgName);
        parcel.writeString(this.carouselIcon);
    }

    public static final Creator<MNXNTheme> CREATOR = new Creator<MNXNTheme>() {
        @Override
        public MNXNTheme createFromParcel(Parcel parcel) {
            return new MNXNTheme(parcel);
        }

        @Override
        public MNXNTheme[] newArray(int i) {
            // Creates an empty array of the requested length for the Parcelable framework.
            return new MNXNTheme[i];
        }
    };

    /**
     * Each read takes the next value from the Parcel. The sequence must therefore mirror
     * writeToParcel field for field, ending with carouselIcon.
     */
    public MNXNTheme(Parcel parcel) {
        this.id = parcel.readInt();
        this.key = parcel.readString();
        this.name = parcel.readString();
        this.size = parcel.readString();
        this.description = parcel.readString();
        this.icon = parcel.readString();
        this.priority = parcel.readInt();
        this.startNumber = parcel.readFloat();
        this.preview = parcel.readString();
        this.url = parcel.readString();
        this.downloadUrl = parcel.readString();
        this.pkgName = parcel.readString();
        this.carouselIcon = parcel.readString();
    }
}
