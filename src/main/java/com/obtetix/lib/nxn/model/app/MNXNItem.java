/*
 * Holds one listed item: image, link, description, download link, key, name and package name, plus
 * preview, push and country fields. It is filled from JSON through LoganSquare annotations, passed
 * between Android components as a Parcelable, or copied field by field. Parcel writing and the
 * parcel constructor carry the seven strings from image through pkgName in one fixed order, so the
 * other fields come back null or zero after a round trip.
 */
package com.obtetix.lib.nxn.model.app;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class MNXNItem implements Parcelable {

    /**
     * The JSON key "img" maps to this field; the other annotated fields take the JSON key given in
     * their annotation, or their own field name when none is given.
     */
    @JsonField(name = "img")
    public String image;
    @JsonField
    public String url;
    @JsonField
    public String description;
    @JsonField(name = "download_url")
    public String downloadUrl;
    @JsonField
    public String key;
    @JsonField
    public String name;
    @JsonField(name = "pkg_name")
    public String pkgName;
    public String imgGif;
    public String imgPreview;
    public String imgPreviewGif;

    /**
     * Read from the JSON key "subScript" into an int.
     */
    @JsonField(name = "subScript")
    public int subscript;

    public String pushIcon;
    public String pushBanner;
    public String country;

    public MNXNItem() {}

    @Override
    public String toString() {
        return "MNXNItem{" +
                "image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", imgGif='" + imgGif + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", imgPreviewGif='" + imgPreviewGif + '\'' +
                ", subscript='" + subscript + '\'' +
                ", pushIcon='" + pushIcon + '\'' +
                ", pushBanner='" + pushBanner + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    @Nullable
    public Uri uri() {
        // A null or empty url yields null rather than an empty Uri, so callers must check the
        // result.
        return TextUtils.isEmpty(this.url) ? null : Uri.parse(this.url);
    }

    /**
     * Android uses this to rebuild items from a parcel through the parcel constructor.
     */
    public static final Creator<MNXNItem> CREATOR = new Creator<MNXNItem>() {
        @Override
        public MNXNItem createFromParcel(Parcel parcel) {
            return new MNXNItem(parcel);
        }

        @Override
        public MNXNItem[] newArray(int i) {
            return new MNXNItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in the parcel constructor exactly, since
        // parcel values are read back by position.
        parcel.writeString(this.image);
        parcel.writeString(this.url);
        parcel.writeString(this.description);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.key);
        parcel.writeString(this.name);
        parcel.writeString(this.pkgName);
    }

    /**
     * Copies every field, including those the parcel leaves out; strings are shared references,
     * which is harmless because Java strings are immutable.
     */
    public MNXNItem(MNXNItem mnxnItem) {
        this.image = mnxnItem.image;
        this.url = mnxnItem.url;
        this.description = mnxnItem.description;
        this.downloadUrl = mnxnItem.downloadUrl;
        this.key = mnxnItem.key;
        this.name = mnxnItem.name;
        this.pkgName = mnxnItem.pkgName;
        this.imgGif = mnxnItem.imgGif;
        this.imgPreview = mnxnItem.imgPreview;
        this.imgPreviewGif = mnxnItem.imgPreviewGif;
        this.subscript = mnxnItem.subscript;
        this.pushIcon = mnxnItem.pushIcon;
        this.pushBanner = mnxnItem.pushBanner;
        this.country = mnxnItem.country;
    }

    public MNXNItem(Parcel parcel) {
        this.image = parcel.readString();
        this.url = parcel.readString();
        this.description = parcel.readString();
        this.downloadUrl = parcel.readString();
        this.key = parcel.readString();
        this.name = parcel.readString();
        this.pkgName = parcel.readString();
    }

    public interface OnItemClickListener{

        void onClick(View view, MNXNItem mnxnItem);
    }


}
