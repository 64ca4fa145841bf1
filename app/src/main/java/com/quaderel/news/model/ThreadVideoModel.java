/*
 * Lets a feed entry's video be written into a Parcel and rebuilt from it. CREATOR hands the Parcel
 * to the protected constructor, and describeContents returns 0 because no file descriptors are
 * carried.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a feed entry.
 */
public class ThreadVideoModel implements Parcelable {

    public ThreadVideoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ThreadVideoModel(Parcel in) {
    }

    public static final Creator<ThreadVideoModel> CREATOR = new Creator<ThreadVideoModel>() {
        @Override
        public ThreadVideoModel createFromParcel(Parcel source) {
            return new ThreadVideoModel(source);
        }

        @Override
        public ThreadVideoModel[] newArray(int size) {
            return new ThreadVideoModel[size];
        }
    };
}
