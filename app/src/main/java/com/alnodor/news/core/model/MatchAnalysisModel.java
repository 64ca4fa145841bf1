/*
 * Holds one url and carries it through a Parcel: writeToParcel writes only that string and the
 * Parcel constructor reads it back. If fields are added, both must keep the same order. The
 * platform rebuilds single instances and arrays through CREATOR.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The match analysis page.
 */
public class MatchAnalysisModel implements Parcelable {
    public String url;

    public MatchAnalysisModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected MatchAnalysisModel(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<MatchAnalysisModel> CREATOR = new Creator<MatchAnalysisModel>() {
        @Override
        public MatchAnalysisModel createFromParcel(Parcel source) {
            return new MatchAnalysisModel(source);
        }

        @Override
        public MatchAnalysisModel[] newArray(int size) {
            return new MatchAnalysisModel[size];
        }
    };
}
