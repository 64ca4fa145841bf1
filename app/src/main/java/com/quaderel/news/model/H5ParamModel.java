/*
 * Holds one key and its value as strings, with getters and setters for both. It can be written
 * into a Parcel and rebuilt from one.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key and value an H5 page hands to a request.
 */
public class H5ParamModel implements Parcelable {
    public String key;
    public String value;

    public H5ParamModel() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key is written first and the value second, which is the order the Parcel constructor
        // reads them in.
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected H5ParamModel(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<H5ParamModel> CREATOR = new Creator<H5ParamModel>() {
        @Override
        public H5ParamModel createFromParcel(Parcel source) {
            return new H5ParamModel(source);
        }

        @Override
        public H5ParamModel[] newArray(int size) {
            return new H5ParamModel[size];
        }
    };
}
