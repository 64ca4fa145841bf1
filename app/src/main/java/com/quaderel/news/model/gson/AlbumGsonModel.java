/*
 * Carries a picture album as a count and an array of picture strings, with bean accessors and
 * Parcel support. writeToParcel and the private Parcel constructor, reached through CREATOR, must
 * handle the two fields in the same order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumGsonModel implements Parcelable {
    /**
     * total is stored as given; nothing here keeps it equal to pics.length.
     */
    public int total;
    public String[] pics;

    public AlbumGsonModel() {
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String[] getPics() {
        return pics;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeStringArray(this.pics);
    }

    /**
     * Private, so unparceling goes only through CREATOR.
     */
    private AlbumGsonModel(Parcel in) {
        this.total = in.readInt();
        this.pics = in.createStringArray();
    }

    public static final Parcelable.Creator<AlbumGsonModel> CREATOR = new Parcelable.Creator<AlbumGsonModel>() {
        @Override
        public AlbumGsonModel createFromParcel(Parcel source) {
            return new AlbumGsonModel(source);
        }

        @Override
        public AlbumGsonModel[] newArray(int size) {
            return new AlbumGsonModel[size];
        }
    };
}
