/*
 * Holds an author's username and avatar as strings, and can be written into a Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Author of a feed entry or external post.
 */
public class AuthorModel implements Parcelable {
    public String username;
    public String avatar;

    public AuthorModel() {
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, username then avatar, must match the reads in the Parcel constructor;
        // otherwise the two values come back swapped.
        dest.writeString(this.username);
        dest.writeString(this.avatar);
    }

    protected AuthorModel(Parcel in) {
        this.username = in.readString();
        this.avatar = in.readString();
    }

    /**
     * The Parcelable mechanism calls this creator to rebuild instances; it simply delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<AuthorModel> CREATOR = new Creator<AuthorModel>() {
        @Override
        public AuthorModel createFromParcel(Parcel source) {
            return new AuthorModel(source);
        }

        @Override
        public AuthorModel[] newArray(int size) {
            return new AuthorModel[size];
        }
    };
}
