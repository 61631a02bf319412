/*
 * Holds one locker entry that LoganSquare fills from JSON and that Android passes between
 * components as a Parcelable. Public fields without @JsonField are matched to JSON keys by their
 * own names, while the annotated ones take the key shown in the annotation. Identity rests on
 * pkgName alone, through equals and hashCode. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * NONPRIVATE_FIELDS makes every non-private field take part in JSON mapping, so a new public field
 * is parsed and written without needing its own annotation.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Locker implements Parcelable {

    public int id;
    public String key;
    public String name;
    public String description;
    public int priority;
    public String icon;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;
    public int type;
    @JsonField(name = "detail_icon")
    public String detailIcon;

    @JsonField(name = "preview")
    public String preview;

    @JsonField(name = "extra_image_googleplay2")
    public String extraImageGooglePlay1;

    @JsonField(name = "extra_image_googleplay3")
    public String extraImageGooglePlay2;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Locker)) {
            return false;
        }

        Locker other = (Locker) obj;
        // Two lockers match only when this pkgName is non-empty and equals the other's. A null or
        // empty pkgName here makes the result false whatever the other object holds.
        return !TextUtils.isEmpty(pkgName) && pkgName.equals(other.pkgName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal lockers land in the same
        // bucket; a null pkgName hashes to 0.
        return pkgName == null ? 0 : pkgName.hashCode();
    }

    @Override
    public String toString() {
        return "Locker{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", preview='" + preview + '\'' +
                ", description='" + description + '\'' +
                ", priority='" + priority + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", type='" + type + '\'' +
                ", detailIcon='" + detailIcon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here is matched by a read in the Parcel constructor at the same position.
        // Inserting or reordering a field on one side only shifts every later value, so for
        // example preview would be read into detailIcon.
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.priority);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
        dest.writeInt(this.type);
        dest.writeString(this.detailIcon);
        dest.writeString(this.preview);
        dest.writeString(this.extraImageGooglePlay1);
        dest.writeString(this.extraImageGooglePlay2);
    }

    public Locker() {
    }

    public Locker(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.priority = in.readInt();
        this.icon = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
        this.type = in.readInt();
        this.detailIcon = in.readString();
        this.preview = in.readString();
        this.extraImageGooglePlay1 =in.readString();
        this.extraImageGooglePlay2 = in.readString();
    }

    /**
     * Lets the platform rebuild a Locker from a Parcel and allocate typed arrays for parcelled
     * lists.
     */
    public static final Parcelable.Creator<Locker> CREATOR = new Parcelable.Creator<Locker>() {
        @Override
        public Locker createFromParcel(Parcel source) {
            return new Locker(source);
        }

        @Override
        public Locker[] newArray(int size) {
            return new Locker[size];
        }
    };
}
