/*
 * Holds a season's title and url as strings and moves them through an Android Parcel. The title is
 * written first and then the url, and the protected constructor that CREATOR calls reads them back
 * in that order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SeasonModel implements Parcelable {

    public String title;
    public String url;

    public SeasonModel() {
    }

    /**
     * Both reads are strings, so swapping their order here alone would silently exchange title and
     * url.
     */
    protected SeasonModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SeasonModel> CREATOR = new Parcelable.Creator<SeasonModel>() {
        @Override
        public SeasonModel createFromParcel(Parcel source) {
            return new SeasonModel(source);
        }

        @Override
        public SeasonModel[] newArray(int size) {
            return new SeasonModel[size];
        }
    };
}
