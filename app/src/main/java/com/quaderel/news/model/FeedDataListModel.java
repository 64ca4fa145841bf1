/*
 * Holds one row of a feed list (a named, possibly followed entry with avatar, type, text and
 * selection state) plus an itemType that can mark the row as one of four kinds named by the TYPE_
 * constants. Rows order by clickIndex through compareTo, so sorting a list of them puts lower
 * click indices first. All nine fields go through the Parcel in one fixed order shared by
 * writeToParcel and the Parcel constructor.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class FeedDataListModel implements Parcelable, Comparable<FeedDataListModel> {
    /**
     * Values for itemType; itemType defaults to 0, which matches none of these four.
     */
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_LATER = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_VIEW_MORE = 4;


    /**
     * Starts as an empty string so a freshly built row has a non-null id; the other strings start
     * null.
     */
    public String id = "";
    public String name;
    public boolean followed;
    public String type;
    public String avatar;
    public boolean isSelect;
    public int itemType;
    public int clickIndex;
    public String text;

    public FeedDataListModel() {
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int compareTo(@NonNull FeedDataListModel model) {
        if (model == null) {
            return -1;
        }
        // Compares ascending by clickIndex: a row with clickIndex 2 against one with 5 gives a
        // negative result, so it sorts first; equal indices give 0.
        return  Integer.valueOf(clickIndex).compareTo(model.clickIndex);
    }

    protected FeedDataListModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        this.followed = in.readByte() != 0;
        this.type = in.readString();
        this.avatar = in.readString();
        this.isSelect = in.readByte() != 0;
        this.itemType = in.readInt();
        this.clickIndex = in.readInt();
        this.text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since a Parcel holds values
        // by position, not by name.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.avatar);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeInt(this.clickIndex);
        dest.writeString(this.text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedDataListModel> CREATOR = new Parcelable.Creator<FeedDataListModel>() {
        @Override
        public FeedDataListModel createFromParcel(Parcel source) {
            return new FeedDataListModel(source);
        }

        @Override
        public FeedDataListModel[] newArray(int size) {
            return new FeedDataListModel[size];
        }
    };
}
