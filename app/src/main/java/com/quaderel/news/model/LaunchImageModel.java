/*
 * Holds the settings for one launch-screen image or ad (image addresses, display duration,
 * redirect address, an ad id, a skip flag, start and end values and an ad flag) and lets Android
 * pass it between components as a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel stores bare values with no field names. CREATOR
 * is what the platform calls to rebuild the object.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动介绍页model
 */
public class LaunchImageModel implements Parcelable {

    /**
     * 图片地址
     */
    public String image_url1;

    /**
     * 间隔时间
     */
    public int duration;

    /**
     * 跳转地址
     */
    public String redirect_url;

    /**
     * 广告ID
     */
    public String ad_id;

    public String image_url2;

    public String image_url3;

    public String image_url4;

    public String image_url5;

    /**
     * 是否可以跳过
     */
    public boolean skip;

    public long start;

    public long end;

    public boolean is_ad;




    public String getImage_url1() {
        return image_url1;
    }

    public void setImage_url1(String image_url1) {
        this.image_url1 = image_url1;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public LaunchImageModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the model holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values in a fixed order: duration, redirect_url, image_url1, image_url2,
        // ad_id, start, end, skip, is_ad.
        dest.writeInt(this.duration);
        dest.writeString(this.redirect_url);
        dest.writeString(this.image_url1);
        dest.writeString(this.image_url2);
        dest.writeString(this.ad_id);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        // Booleans are stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.skip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two string reads would, for
     * example, put the redirect_url value into image_url1.
     */
    protected LaunchImageModel(Parcel in) {
        this.duration = in.readInt();
        this.redirect_url = in.readString();
        this.image_url1 = in.readString();
        this.image_url2 = in.readString();
        this.ad_id = in.readString();
        this.start = in.readLong();
        this.end = in.readLong();
        // Any nonzero byte reads back as true, so a written 1 restores true and 0 restores false.
        this.skip = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<LaunchImageModel> CREATOR = new Parcelable.Creator<LaunchImageModel>() {
        @Override
        public LaunchImageModel createFromParcel(Parcel source) {
            return new LaunchImageModel(source);
        }

        @Override
        public LaunchImageModel[] newArray(int size) {
            return new LaunchImageModel[size];
        }
    };
}
