/*
 * Topic author kept as a Parcelable so it can be put in an Intent or Bundle. The reading side must
 * use CREATOR, because the Parcel constructor is protected and only code in this class, such as
 * CREATOR, can call it.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of a topic.
 */
public class AuthorGsonModel implements Parcelable {

    public AuthorGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AuthorGsonModel(Parcel in) {
    }

    public static final Creator<AuthorGsonModel> CREATOR = new Creator<AuthorGsonModel>() {
        @Override
        public AuthorGsonModel createFromParcel(Parcel source) {
            return new AuthorGsonModel(source);
        }

        @Override
        public AuthorGsonModel[] newArray(int size) {
            return new AuthorGsonModel[size];
        }
    };
}
