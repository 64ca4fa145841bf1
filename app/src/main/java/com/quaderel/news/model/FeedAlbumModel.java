/*
 * Carries an album's picture count and its list of pictures, and packs both into a Parcel so they
 * can pass between Android components; the Parcel constructor reads them back in the order
 * writeToParcel writes them.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedAlbumModel implements Parcelable {
    private int total;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list through as null, and
     * each element is rebuilt through FeedAbumPicModel.CREATOR.
     */
    private List<FeedAbumPicModel> pics;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FeedAbumPicModel> getPics() {
        return pics;
    }

    public void setPics(List<FeedAbumPicModel> pics) {
        this.pics = pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // total goes first and the list second; the protected constructor must read in this same
        // order, or values land in the wrong fields.
        dest.writeInt(this.total);
        dest.writeTypedList(this.pics);
    }

    public FeedAlbumModel() {
    }

    protected FeedAlbumModel(Parcel in) {
        this.total = in.readInt();
        this.pics = in.createTypedArrayList(FeedAbumPicModel.CREATOR);
    }

    public static final Parcelable.Creator<FeedAlbumModel> CREATOR = new Parcelable.Creator<FeedAlbumModel>() {
        @Override
        public FeedAlbumModel createFromParcel(Parcel source) {
            return new FeedAlbumModel(source);
        }

        @Override
        public FeedAlbumModel[] newArray(int size) {
            return new FeedAlbumModel[size];
        }
    };
}
