/*
 * Channel mark of a feed entry that can travel in a Parcel. Android finds the public static
 * CREATOR field to rebuild it, and the class's own writeToParcel and Parcel constructor define
 * what the Parcel holds.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel mark of a feed entry.
 */
public class FeedMarkGsonModel implements Parcelable {

    public FeedMarkGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected FeedMarkGsonModel(Parcel in) {
    }

    public static final Creator<FeedMarkGsonModel> CREATOR = new Creator<FeedMarkGsonModel>() {
        @Override
        public FeedMarkGsonModel createFromParcel(Parcel source) {
            return new FeedMarkGsonModel(source);
        }

        @Override
        public FeedMarkGsonModel[] newArray(int size) {
            return new FeedMarkGsonModel[size];
        }
    };
}
