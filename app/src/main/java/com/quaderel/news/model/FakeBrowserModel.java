/*
 * Holds two boolean switches, android_news and android_chatroom, and parcels each as one byte,
 * news first.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FakeBrowserModel implements Parcelable {
    public static final Creator<FakeBrowserModel> CREATOR = new Creator<FakeBrowserModel>() {
        @Override
        public FakeBrowserModel createFromParcel(Parcel in) {
            return new FakeBrowserModel(in);
        }

        @Override
        public FakeBrowserModel[] newArray(int size) {
            return new FakeBrowserModel[size];
        }
    };
    public boolean android_news;
    public boolean android_chatroom;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.android_news ? (byte) 1 : (byte) 0);
        dest.writeByte(this.android_chatroom ? (byte) 1 : (byte) 0);
    }

    public FakeBrowserModel() {
    }

    /**
     * Any nonzero byte reads as true, and writeToParcel only ever emits 1 or 0. The two reads must
     * stay in write order or the flags swap.
     */
    protected FakeBrowserModel(Parcel in) {
        this.android_news = in.readByte() != 0;
        this.android_chatroom = in.readByte() != 0;
    }
}
