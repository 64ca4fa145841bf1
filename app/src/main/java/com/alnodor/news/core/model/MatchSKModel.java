/*
 * Wraps one url for passing through a Parcel; writeToParcel and the Parcel constructor handle just
 * that string, in matching order. New fields must be written and read at the same place, and
 * CREATOR rebuilds instances and arrays.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The match live page.
 */
public class MatchSKModel implements Parcelable {
    public String url;

    public MatchSKModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected MatchSKModel(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<MatchSKModel> CREATOR = new Creator<MatchSKModel>() {
        @Override
        public MatchSKModel createFromParcel(Parcel source) {
            return new MatchSKModel(source);
        }

        @Override
        public MatchSKModel[] newArray(int size) {
            return new MatchSKModel[size];
        }
    };
}
