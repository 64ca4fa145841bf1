/*
 * Parcelable holder for resolved video details: the real video address, duration, size and an
 * android_mode string, all kept as strings. writeToParcel and the Parcel constructor move the four
 * strings in the same order, which is the only contract between them.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解析实体
 */

public class NewsVideoInfoModel implements Parcelable{
    public String real_video_url;//真实的视频地址
    public String video_duration;//视频时长
    public String video_size;//视频大小
    public String android_mode;
    public NewsVideoInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Duration and size stay strings here, so any unit or number parsing happens outside this
        // class, and this order must match the constructor's reads.
        dest.writeString(this.real_video_url);
        dest.writeString(this.video_duration);
        dest.writeString(this.video_size);
        dest.writeString(this.android_mode);
    }

    protected NewsVideoInfoModel(Parcel in) {
        this.real_video_url = in.readString();
        this.video_duration = in.readString();
        this.video_size = in.readString();
        this.android_mode = in.readString();
    }

    public static final Parcelable.Creator<NewsVideoInfoModel> CREATOR = new Parcelable.Creator<NewsVideoInfoModel>() {
        @Override
        public NewsVideoInfoModel createFromParcel(Parcel source) {
            return new NewsVideoInfoModel(source);
        }

        @Override
        public NewsVideoInfoModel[] newArray(int size) {
            return new NewsVideoInfoModel[size];
        }
    };
}
