/*
 * Holds a feed entry's picture as an object that can travel in a Parcel, for example inside an
 * Intent or Bundle. Android rebuilds it through CREATOR, which calls the protected Parcel
 * constructor.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a feed entry.
 */
public class ImageModel implements Parcelable {

    public ImageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ImageModel(Parcel in) {
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
