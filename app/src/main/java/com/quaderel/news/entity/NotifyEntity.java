/*
 * The counts cross components as a Parcelable. CREATOR rebuilds them through the Parcel
 * constructor, which reads the fields back in the order writeToParcel writes them.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unread notification counts of the current user.
 */
public class NotifyEntity implements Parcelable {
    /**
     * follow and message are ints while mention, quote and up are strings. Callers must parse the
     * string counts before adding or comparing them.
     */
    public int follow;
    public String mention;
    public String quote;
    public int message;
    public String up;

    public NotifyEntity() {
    }

    public int getFollow() {
        return follow;
    }

    public String getMention() {
        return mention;
    }

    public String getQuote() {
        return quote;
    }

    public int getMessage() {
        return message;
    }

    public String getUp() {
        return up;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The pattern int, string, string, int, string must match the Parcel constructor exactly.
        // A swapped type or order would misread every later field.
        dest.writeInt(this.follow);
        dest.writeString(this.mention);
        dest.writeString(this.quote);
        dest.writeInt(this.message);
        dest.writeString(this.up);
    }

    protected NotifyEntity(Parcel in) {
        this.follow = in.readInt();
        this.mention = in.readString();
        this.quote = in.readString();
        this.message = in.readInt();
        this.up = in.readString();
    }

    public static final Creator<NotifyEntity> CREATOR = new Creator<NotifyEntity>() {
        @Override
        public NotifyEntity createFromParcel(Parcel source) {
            return new NotifyEntity(source);
        }

        @Override
        public NotifyEntity[] newArray(int size) {
            return new NotifyEntity[size];
        }
    };
}
