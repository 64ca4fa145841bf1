/*
 * Holds up to three social accounts, one UserEntity per platform, and crosses components as a
 * Parcelable. An entry may be null, for example when that account is not bound, and
 * writeParcelable and readParcelable carry the null through unchanged.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The social accounts bound to the user; an entry with a nickname counts as bound.
 */
public class SocialsListEntity implements Parcelable {
    public UserEntity facebook;
    public UserEntity twitter;
    public UserEntity google;

    public SocialsListEntity() {
    }

    public UserEntity getFacebook() {
        return facebook;
    }

    public UserEntity getTwitter() {
        return twitter;
    }

    public UserEntity getGoogle() {
        return google;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The facebook, twitter, google order here is the parcel layout that the constructor reads
        // back. Reordering only one side would hand each account to the wrong platform.
        dest.writeParcelable(this.facebook, flags);
        dest.writeParcelable(this.twitter, flags);
        dest.writeParcelable(this.google, flags);
    }

    protected SocialsListEntity(Parcel in) {
        this.facebook = in.readParcelable(UserEntity.class.getClassLoader());
        this.twitter = in.readParcelable(UserEntity.class.getClassLoader());
        this.google = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<SocialsListEntity> CREATOR = new Creator<SocialsListEntity>() {
        @Override
        public SocialsListEntity createFromParcel(Parcel source) {
            return new SocialsListEntity(source);
        }

        @Override
        public SocialsListEntity[] newArray(int size) {
            return new SocialsListEntity[size];
        }
    };
}
