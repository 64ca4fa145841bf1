/*
 * Holds one page of feed articles with the prev, next and refresh strings and the updates count
 * that come with it, and passes them all through a Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

public class FeedListInfoModel implements Parcelable {
    public List<NewsGsonModel> data;
    public String prev;
    public String next;
    public String refresh;
    public int updates;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings and updates are written before the article list, the reverse of the
        // field declarations; the Parcel constructor follows this write order, not the declaration
        // order.
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeString(this.refresh);
        dest.writeInt(this.updates);
        dest.writeTypedList(this.data);
    }

    public FeedListInfoModel() {
    }

    protected FeedListInfoModel(Parcel in) {
        this.prev = in.readString();
        this.next = in.readString();
        this.refresh = in.readString();
        this.updates = in.readInt();
        // Each article is rebuilt through NewsGsonModel.CREATOR; a list written as null comes back
        // as null.
        this.data = in.createTypedArrayList(NewsGsonModel.CREATOR);
    }

    public static final Parcelable.Creator<FeedListInfoModel> CREATOR = new Parcelable.Creator<FeedListInfoModel>() {
        @Override
        public FeedListInfoModel createFromParcel(Parcel source) {
            return new FeedListInfoModel(source);
        }

        @Override
        public FeedListInfoModel[] newArray(int size) {
            return new FeedListInfoModel[size];
        }
    };
}
