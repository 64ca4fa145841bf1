/*
 * Holds a type and id pair as strings and parcels them in that order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FavModel implements Parcelable {
    public static final Creator<FavModel> CREATOR = new Creator<FavModel>() {
        @Override
        public FavModel createFromParcel(Parcel in) {
            return new FavModel(in);
        }

        @Override
        public FavModel[] newArray(int size) {
            return new FavModel[size];
        }
    };
    public String type;
    public String id;

    /**
     * Unlike the other Parcelable models in these files, this Parcel constructor is public. It
     * reads type before id, matching writeToParcel, and null strings round-trip as null.
     */
    public FavModel(Parcel in) {
        type = in.readString();
        id = in.readString();
    }

    public FavModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
    }
}
