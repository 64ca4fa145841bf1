/*
 * Pairs an image id with its src string and makes the pair Parcelable, writing id and then src.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class H5ImageModel implements Parcelable {
    /**
     * Both fields start null and may be written as null; readString returns null for them.
     */
    private String id;
    private String src;

    public H5ImageModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id must stay first and src second, because the Parcel constructor reads them by
        // position; swapping one side swaps the two values.
        dest.writeString(this.id);
        dest.writeString(this.src);
    }

    protected H5ImageModel(Parcel in) {
        this.id = in.readString();
        this.src = in.readString();
    }

    public static final Parcelable.Creator<H5ImageModel> CREATOR = new Parcelable.Creator<H5ImageModel>() {
        @Override
        public H5ImageModel createFromParcel(Parcel source) {
            return new H5ImageModel(source);
        }

        @Override
        public H5ImageModel[] newArray(int size) {
            return new H5ImageModel[size];
        }
    };
}
