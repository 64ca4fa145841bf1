/*
 * Parcelable wrapper around one permission string, allow_comment_image, exposed through a getter
 * and setter and written to and read from a parcel as a single string.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoAuthorityModel implements Parcelable {

    /**
     * Kept as a string, as received; this class does not interpret the value, so callers decide
     * what counts as allowed.
     */
    private String allow_comment_image;

    public String getAllow_comment_image() {
        return allow_comment_image;
    }

    public void setAllow_comment_image(String allow_comment_image) {
        this.allow_comment_image = allow_comment_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allow_comment_image);
    }

    public PhotoAuthorityModel() {
    }

    protected PhotoAuthorityModel(Parcel in) {
        this.allow_comment_image = in.readString();
    }

    /**
     * The platform finds this static field by name when rebuilding instances from a parcel.
     */
    public static final Parcelable.Creator<PhotoAuthorityModel> CREATOR = new Parcelable.Creator<PhotoAuthorityModel>() {
        @Override
        public PhotoAuthorityModel createFromParcel(Parcel source) {
            return new PhotoAuthorityModel(source);
        }

        @Override
        public PhotoAuthorityModel[] newArray(int size) {
            return new PhotoAuthorityModel[size];
        }
    };
}
