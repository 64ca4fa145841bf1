package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team's base information.
 */
public class TeamInfoModel implements Parcelable {

    public TeamInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected TeamInfoModel(Parcel in) {
    }

    public static final Creator<TeamInfoModel> CREATOR = new Creator<TeamInfoModel>() {
        @Override
        public TeamInfoModel createFromParcel(Parcel source) {
            return new TeamInfoModel(source);
        }

        @Override
        public TeamInfoModel[] newArray(int size) {
            return new TeamInfoModel[size];
        }
    };
}
