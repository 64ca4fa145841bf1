/*
 * Pairs a user id with a transaction id and carries both through an Android Parcel, user_id first.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchProductModel implements Parcelable {
    public String user_id;
    public String tran_id;

    public MatchProductModel() {
    }

    /**
     * Stores both values as given; null is accepted and parcels as a null string.
     */
    public MatchProductModel(String user_id, String tran_id) {
        this.user_id = user_id;
        this.tran_id = tran_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.tran_id);
    }

    /**
     * Reads user_id and then tran_id, matching writeToParcel.
     */
    protected MatchProductModel(Parcel in) {
        this.user_id = in.readString();
        this.tran_id = in.readString();
    }

    public static final Parcelable.Creator<MatchProductModel> CREATOR = new Parcelable.Creator<MatchProductModel>() {
        @Override
        public MatchProductModel createFromParcel(Parcel source) {
            return new MatchProductModel(source);
        }

        @Override
        public MatchProductModel[] newArray(int size) {
            return new MatchProductModel[size];
        }
    };
}
