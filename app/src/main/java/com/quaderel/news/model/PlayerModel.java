/*
 * Holds five strings for a player (ad, video, live, url and key) as public fields, with getters
 * and setters for the first three. For Parcel transfer, writeToParcel writes ad, live and video in
 * that order, and the protected constructor reads those three back in the same order through
 * CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerModel implements Parcelable {
    public String ad,video,live,url,key;

    public PlayerModel() {
    }

    /**
     * Reads live before video, matching writeToParcel rather than the declaration order, where
     * video comes first.
     */
    protected PlayerModel(Parcel in) {
        this.ad = in.readString();
        this.live = in.readString();
        this.video = in.readString();
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three values written here, in this order, form the whole parcel layout for this
        // class.
        dest.writeString(this.ad);
        dest.writeString(this.live);
        dest.writeString(this.video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerModel> CREATOR = new Creator<PlayerModel>() {
        @Override
        public PlayerModel createFromParcel(Parcel source) {
            return new PlayerModel(source);
        }

        @Override
        public PlayerModel[] newArray(int size) {
            return new PlayerModel[size];
        }
    };
}
