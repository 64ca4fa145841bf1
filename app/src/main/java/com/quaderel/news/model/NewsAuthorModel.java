/*
 * Carries a news author's name and lets it pass through an Android Parcel, which writes and reads
 * that single string in the same slot.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsAuthorModel implements Parcelable {
    public static final Creator<NewsAuthorModel> CREATOR = new Creator<NewsAuthorModel>() {
        @Override
        public NewsAuthorModel createFromParcel(Parcel in) {
            return new NewsAuthorModel(in);
        }

        @Override
        public NewsAuthorModel[] newArray(int size) {
            return new NewsAuthorModel[size];
        }
    };
    /**
     * May be null; Parcel writes a null name and restores it as null.
     */
    public String name;

    public NewsAuthorModel() {
    }

    protected NewsAuthorModel(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
