/*
 * Names a group of AggregateDataModel rows and carries them through a Parcel as a string followed
 * by a typed list. isVilid requires the list to hold at least one row, and the read order in the
 * Parcel constructor mirrors writeToParcel.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 聚合内容
 */

public class ContentAggregateModel implements Parcelable {

    public String name;
    public List<AggregateDataModel> data;


    public ContentAggregateModel() {

    }

    /**
     * False for a null list and for an empty one, so a name alone does not count.
     */
    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.data);
    }

    protected ContentAggregateModel(Parcel in) {
        this.name = in.readString();
        this.data = in.createTypedArrayList(AggregateDataModel.CREATOR);
    }

    public static final Parcelable.Creator<ContentAggregateModel> CREATOR = new Parcelable.Creator<ContentAggregateModel>() {
        @Override
        public ContentAggregateModel createFromParcel(Parcel source) {
            return new ContentAggregateModel(source);
        }

        @Override
        public ContentAggregateModel[] newArray(int size) {
            return new ContentAggregateModel[size];
        }
    };
}
