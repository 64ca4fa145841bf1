/*
 * Ranking type held as a Parcelable. writeToParcel and the protected Parcel constructor are the
 * two halves of the round trip, and CREATOR is the static field Android looks up to do the read.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ranking type.
 */
public class RankingTypeModel implements Parcelable {

    public RankingTypeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected RankingTypeModel(Parcel in) {
    }

    public static final Creator<RankingTypeModel> CREATOR = new Creator<RankingTypeModel>() {
        @Override
        public RankingTypeModel createFromParcel(Parcel source) {
            return new RankingTypeModel(source);
        }

        @Override
        public RankingTypeModel[] newArray(int size) {
            return new RankingTypeModel[size];
        }
    };
}
