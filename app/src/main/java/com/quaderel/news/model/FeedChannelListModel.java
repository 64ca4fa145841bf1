/*
 * Wraps a list of FeedChannelModel channels on top of BaseModel and makes it Parcelable; only the
 * list is written, so any fields inherited from BaseModel are not carried through the Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnodor.news.core.model.FeedChannelModel;

import java.util.ArrayList;

public class FeedChannelListModel extends BaseModel implements Parcelable {
    public ArrayList<FeedChannelModel> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with its class tag, which is why the reader passes a class
        // loader rather than a CREATOR.
        dest.writeList(this.data);
    }

    public FeedChannelListModel() {
    }

    protected FeedChannelListModel(Parcel in) {
        // readList fills an existing list, so the list is created first; after unparceling, data
        // is never null, even if a null list was written.
        this.data = new ArrayList<FeedChannelModel>();
        in.readList(this.data, FeedChannelModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedChannelListModel> CREATOR = new Parcelable.Creator<FeedChannelListModel>() {
        @Override
        public FeedChannelListModel createFromParcel(Parcel source) {
            return new FeedChannelListModel(source);
        }

        @Override
        public FeedChannelListModel[] newArray(int size) {
            return new FeedChannelListModel[size];
        }
    };
}
