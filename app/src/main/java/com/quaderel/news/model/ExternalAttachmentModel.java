/*
 * Describes one attachment and can be written into a Parcel and rebuilt from one. Only url, thumb
 * and width have getters; height, is_video and video_url are read as fields. is_video is stored as
 * a string, not a boolean.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of an external post.
 */
public class ExternalAttachmentModel implements Parcelable {
    public String url;
    public String thumb;
    public int width;
    public int height;
    public String is_video;
    public String video_url;

    public ExternalAttachmentModel() {
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: url, thumb, width, height, is_video, video_url. The Parcel constructor must
        // read the fields in this same sequence.
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.is_video);
        dest.writeString(this.video_url);
    }

    protected ExternalAttachmentModel(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.is_video = in.readString();
        this.video_url = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<ExternalAttachmentModel> CREATOR = new Creator<ExternalAttachmentModel>() {
        @Override
        public ExternalAttachmentModel createFromParcel(Parcel source) {
            return new ExternalAttachmentModel(source);
        }

        @Override
        public ExternalAttachmentModel[] newArray(int size) {
            return new ExternalAttachmentModel[size];
        }
    };
}
