package com.bralerix.plugin.sms.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Font implements Parcelable {

    public int id;
    public String key;
    public String name;
    public String description;
    public int priority;
    public String icon;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;
    @JsonField(name = "download_url")
    public String downloadUrl;
    public int type;
    @JsonField(name = "detail_icon")
    public String detailIcon;

    public Font() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || Font.class != o.getClass() || !(o instanceof Font)) return false;

        Font font = (Font) o;
        boolean equals = true;
        if (!TextUtils.isEmpty(this.pkgName)) {
            equals = this.pkgName.equals(font.pkgName);
        } else if (!TextUtils.isEmpty(font.pkgName)) {
            equals = false;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return this.pkgName != null ? this.pkgName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Font{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", priority=" + priority +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", type=" + type +
                ", detailIcon='" + detailIcon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.priority);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.type);
        dest.writeString(this.detailIcon);
    }

    public static final Creator<Font> CREATOR = new Creator<Font>() {
        @Override
        public Font createFromParcel(Parcel source) {
            return new Font(source);
        }

        @Override
        public Font[] newArray(int size) {
            return new Font[size];
        }
    };

    public Font(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.priority = in.readInt();
        this.icon = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
        this.downloadUrl = in.readString();
        this.type = in.readInt();
        this.detailIcon = in.readString();

    }
}
