/*
 * Describes one album item and can be written into a Parcel and rebuilt from one. Every field has
 * a getter but none has a setter. is_video stays a string, so any check on it is a string
 * comparison rather than a boolean test.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture (or video, is_video "true") of a feed album.
 */
public class FeedAbumPicModel implements Parcelable {
    public String url;
    public int width;
    public int height;
    public String is_video;
    public String video_url;

    public FeedAbumPicModel() {
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: url, width, height, is_video, video_url. The Parcel constructor reads the
        // fields in this same order, and the two must change together.
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.is_video);
        dest.writeString(this.video_url);
    }

    protected FeedAbumPicModel(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.is_video = in.readString();
        this.video_url = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<FeedAbumPicModel> CREATOR = new Creator<FeedAbumPicModel>() {
        @Override
        public FeedAbumPicModel createFromParcel(Parcel source) {
            return new FeedAbumPicModel(source);
        }

        @Override
        public FeedAbumPicModel[] newArray(int size) {
            return new FeedAbumPicModel[size];
        }
    };
}
