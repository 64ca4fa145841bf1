/*
 * Parcelable holder for a trophy, so it can be passed in an Intent or Bundle. On the reading side
 * CREATOR.createFromParcel calls the protected constructor with the same Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trophy.
 */
public class TrophyInfoModel implements Parcelable {

    public TrophyInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected TrophyInfoModel(Parcel in) {
    }

    public static final Creator<TrophyInfoModel> CREATOR = new Creator<TrophyInfoModel>() {
        @Override
        public TrophyInfoModel createFromParcel(Parcel source) {
            return new TrophyInfoModel(source);
        }

        @Override
        public TrophyInfoModel[] newArray(int size) {
            return new TrophyInfoModel[size];
        }
    };
}
