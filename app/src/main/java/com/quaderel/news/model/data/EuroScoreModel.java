/*
 * Score-table row that can cross a Parcel, for example as an Intent extra. CREATOR rebuilds it
 * with the protected constructor, and describeContents reports 0, meaning no special contents such
 * as file descriptors.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of a score table.
 */
public class EuroScoreModel implements Parcelable {

    public EuroScoreModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EuroScoreModel(Parcel in) {
    }

    public static final Creator<EuroScoreModel> CREATOR = new Creator<EuroScoreModel>() {
        @Override
        public EuroScoreModel createFromParcel(Parcel source) {
            return new EuroScoreModel(source);
        }

        @Override
        public EuroScoreModel[] newArray(int size) {
            return new EuroScoreModel[size];
        }
    };
}
