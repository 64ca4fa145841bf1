/*
 * The ornament has no getters, so its three string fields are read directly. It travels as a
 * Parcelable, written and read in the order icon, big, scheme.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An icon shown beside a user name; big is "1" for the large form, scheme opens on a tap.
 */
public class OrnamentEntity implements Parcelable {
    public String icon;
    /**
     * Kept as text, so a caller tests it against the string "1" rather than as a boolean.
     */
    public String big;
    public String scheme;

    public OrnamentEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.big);
        dest.writeString(this.scheme);
    }

    /**
     * Must read in the same order writeToParcel writes, and any of the three may come back null.
     */
    protected OrnamentEntity(Parcel in) {
        this.icon = in.readString();
        this.big = in.readString();
        this.scheme = in.readString();
    }

    public static final Creator<OrnamentEntity> CREATOR = new Creator<OrnamentEntity>() {
        @Override
        public OrnamentEntity createFromParcel(Parcel source) {
            return new OrnamentEntity(source);
        }

        @Override
        public OrnamentEntity[] newArray(int size) {
            return new OrnamentEntity[size];
        }
    };
}
