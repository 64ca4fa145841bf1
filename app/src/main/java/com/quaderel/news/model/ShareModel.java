/*
 * Holds two strings, mine and user, with getters and setters, and carries them through a Parcel.
 * writeToParcel writes mine and then user, and the protected constructor that CREATOR calls reads
 * them back in that same order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareModel implements Parcelable {
    public String mine;

    public String user;

    public String getMine() {
        return mine;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public ShareModel() {
    }

    /**
     * Reads mine first and user second; since both are strings, any mismatch with the write order
     * would swap them without an error.
     */
    protected ShareModel(Parcel in) {
        this.mine = in.readString();
        this.user = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mine);
        dest.writeString(this.user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel source) {
            return new ShareModel(source);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

}
