/*
 * Player statistic in a form Android can parcel. Code that reads it from a Parcel goes through the
 * public CREATOR, which calls the protected constructor, and newArray allocates typed arrays of
 * any requested size.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A statistic of a player.
 */
public class StatisticDataModel implements Parcelable {

    public StatisticDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected StatisticDataModel(Parcel in) {
    }

    public static final Creator<StatisticDataModel> CREATOR = new Creator<StatisticDataModel>() {
        @Override
        public StatisticDataModel createFromParcel(Parcel source) {
            return new StatisticDataModel(source);
        }

        @Override
        public StatisticDataModel[] newArray(int size) {
            return new StatisticDataModel[size];
        }
    };
}
