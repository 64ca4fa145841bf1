/*
 * Extends the parsed news item with list bookkeeping fields (type, max and min, prev and next,
 * superLabel, timestamp) and makes the whole object parcelable. writeToParcel writes these
 * subclass fields first and then the inherited ones: id, comment count, redirect flag and the text
 * fields. The private Parcel constructor reads the same nineteen values in the same order. No
 * superclass Parcel constructor is called, so each inherited field that should survive is copied
 * by hand on both sides.
 */
package com.quaderel.news.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.NewsGsonModel;

/**
 * 新闻列表数据
 */

public class NewsDbModel extends NewsGsonModel implements Parcelable {
    public int type;
    /**
     * max and min go through writeLong and readLong, so their full 64-bit range survives
     * parceling.
     */
    public long max;
    public long min;
    public String prev;
    public String next;
    public String superLabel;
    public long timestamp;

    public NewsDbModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getSuperLabel() {
        return superLabel;
    }

    public void setSuperLabel(String superLabel) {
        this.superLabel = superLabel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.max);
        dest.writeLong(this.min);
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeString(this.superLabel);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.id);
        dest.writeInt(this.comments_total);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.redirect ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.share);
        dest.writeString(this.thumb);
        dest.writeString(this.published_at);
        dest.writeString(this.channel);
        dest.writeString(this.api);
        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeString(this.label_color);
    }

    /**
     * Private, so other code builds instances from a Parcel only through CREATOR; each read must
     * match writeToParcel position for position, because Parcel data carries no field names.
     */
    private NewsDbModel(Parcel in) {
        this.type = in.readInt();
        this.max = in.readLong();
        this.min = in.readLong();
        this.prev = in.readString();
        this.next = in.readString();
        this.superLabel = in.readString();
        this.timestamp = in.readLong();
        this.id = in.readLong();
        this.comments_total = in.readInt();
        this.redirect = in.readByte() != 0;
        this.description = in.readString();
        this.share = in.readString();
        this.thumb = in.readString();
        this.published_at = in.readString();
        this.channel = in.readString();
        this.api = in.readString();
        this.label = in.readString();
        this.title = in.readString();
        this.label_color = in.readString();
    }

    public static final Creator<NewsDbModel> CREATOR = new Creator<NewsDbModel>() {
        @Override
        public NewsDbModel createFromParcel(Parcel source) {
            return new NewsDbModel(source);
        }

        @Override
        public NewsDbModel[] newArray(int size) {
            return new NewsDbModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
