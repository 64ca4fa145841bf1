/*
 * Carries a single url string through a Parcel. The Parcel constructor reads it back in the same
 * position writeToParcel wrote it, so any new field must go at the same spot in both. CREATOR is
 * what the platform calls to rebuild it.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The match odds page.
 */
public class MatchOddsModel implements Parcelable {
    public String url;

    public MatchOddsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected MatchOddsModel(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<MatchOddsModel> CREATOR = new Creator<MatchOddsModel>() {
        @Override
        public MatchOddsModel createFromParcel(Parcel source) {
            return new MatchOddsModel(source);
        }

        @Override
        public MatchOddsModel[] newArray(int size) {
            return new MatchOddsModel[size];
        }
    };
}
