/*
 * Carries the image_support comment setting as a String, with a getter, a setter and Parcelable
 * support so it can be passed between components.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigCommentModel implements Parcelable {
    public String image_support;

    public String getImage_support() {
        return image_support;
    }

    public void setImage_support(String image_support) {
        this.image_support = image_support;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The value is kept as a String with no conversion to boolean, and the constructor below
        // reads this single entry back.
        dest.writeString(this.image_support);
    }

    public ConfigCommentModel() {
    }

    protected ConfigCommentModel(Parcel in) {
        this.image_support = in.readString();
    }

    /**
     * Android uses this to rebuild the object from a Parcel.
     */
    public static final Creator<ConfigCommentModel> CREATOR = new Creator<ConfigCommentModel>() {
        @Override
        public ConfigCommentModel createFromParcel(Parcel source) {
            return new ConfigCommentModel(source);
        }

        @Override
        public ConfigCommentModel[] newArray(int size) {
            return new ConfigCommentModel[size];
        }
    };
}
