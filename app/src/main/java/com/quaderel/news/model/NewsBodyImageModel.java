/*
 * Describes one media item in a news body, its type and source, and passes it through a Parcel as
 * type followed by src.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsBodyImageModel implements Parcelable {
    public static final String TYPE_PIC = "pic";
    public static final String TYPE_VIDEO = "video";
    /**
     * Expected to equal TYPE_PIC or TYPE_VIDEO, but the setter accepts any string, null included.
     */
    private String type;//媒体类型视频video/图片pic
    private String src;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public NewsBodyImageModel() {
    }

    /**
     * Reads type before src to match writeToParcel; reordering only one side would swap the two
     * values.
     */
    protected NewsBodyImageModel(Parcel in) {
        type = in.readString();
        src = in.readString();
    }

    public static final Creator<NewsBodyImageModel> CREATOR = new Creator<NewsBodyImageModel>() {
        @Override
        public NewsBodyImageModel createFromParcel(Parcel in) {
            return new NewsBodyImageModel(in);
        }

        @Override
        public NewsBodyImageModel[] newArray(int size) {
            return new NewsBodyImageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(src);
    }
}
