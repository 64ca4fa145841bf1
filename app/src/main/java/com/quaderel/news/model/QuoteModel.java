/*
 * Represents a quoted feed entry as a Parcelable so it can be put into an Intent or Bundle. On the
 * receiving side Android calls CREATOR.createFromParcel, which hands the Parcel to the protected
 * constructor.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The entry a feed entry quotes.
 */
public class QuoteModel implements Parcelable {

    public QuoteModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected QuoteModel(Parcel in) {
    }

    public static final Creator<QuoteModel> CREATOR = new Creator<QuoteModel>() {
        @Override
        public QuoteModel createFromParcel(Parcel source) {
            return new QuoteModel(source);
        }

        @Override
        public QuoteModel[] newArray(int size) {
            return new QuoteModel[size];
        }
    };
}
