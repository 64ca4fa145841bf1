/*
 * Parcelable, but has no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parceled instance carries no data and comes back as an empty object.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A step of a coach's career.
 */
public class CareerModel implements Parcelable {

    public CareerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CareerModel(Parcel in) {
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads nothing.
     */
    public static final Creator<CareerModel> CREATOR = new Creator<CareerModel>() {
        @Override
        public CareerModel createFromParcel(Parcel source) {
            return new CareerModel(source);
        }

        @Override
        public CareerModel[] newArray(int size) {
            return new CareerModel[size];
        }
    };
}
