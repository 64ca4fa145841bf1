/*
 * Response wrapper whose data field holds one MatchEntity, made Parcelable by writing that entity
 * as a nested Parcelable.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.entity.MatchEntity;

public class FeedMatchModel extends BaseModel implements Parcelable {
    public MatchEntity data;

    public FeedMatchModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name ahead of its contents, so reading it
        // back needs a class loader; a null data is written as null.
        dest.writeParcelable(this.data, flags);
    }

    protected FeedMatchModel(Parcel in) {
        this.data = in.readParcelable(MatchDetailModel.class.getClassLoader());
    }

    public static final Creator<FeedMatchModel> CREATOR = new Creator<FeedMatchModel>() {
        @Override
        public FeedMatchModel createFromParcel(Parcel source) {
            return new FeedMatchModel(source);
        }

        @Override
        public FeedMatchModel[] newArray(int size) {
            return new FeedMatchModel[size];
        }
    };
}
