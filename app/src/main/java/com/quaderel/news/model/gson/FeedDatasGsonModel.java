/*
 * Holds one batch of feed items together with next and offset strings, and parcels the whole batch
 * at once. writeToParcel writes the two strings and then the item list with writeTypedList, which
 * asks each FeedGsonModel to write itself. The private constructor reads them back in the same
 * order and rebuilds each item through FeedGsonModel.CREATOR.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedDatasGsonModel implements Parcelable {

    public String next;
    public String offset;
    public List<FeedGsonModel> data;

    public FeedDatasGsonModel() {
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<FeedGsonModel> getData() {
        return data;
    }

    public void setData(List<FeedGsonModel> data) {
        this.data = data;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.next);
        dest.writeString(this.offset);
        // A null data list is written as a null marker and comes back null, not empty.
        dest.writeTypedList(this.data);
    }

    private FeedDatasGsonModel(Parcel in) {
        this.next = in.readString();
        this.offset = in.readString();
        this.data = in.createTypedArrayList(FeedGsonModel.CREATOR);
    }

    public static final Parcelable.Creator<FeedDatasGsonModel> CREATOR = new Parcelable.Creator<FeedDatasGsonModel>() {
        @Override
        public FeedDatasGsonModel createFromParcel(Parcel source) {
            return new FeedDatasGsonModel(source);
        }

        @Override
        public FeedDatasGsonModel[] newArray(int size) {
            return new FeedDatasGsonModel[size];
        }
    };
}
