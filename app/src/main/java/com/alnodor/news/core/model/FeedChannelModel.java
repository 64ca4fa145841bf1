/*
 * Holds one feed channel entry (ids, name, thumbnail, selection and follow flags, list position,
 * item types and an optional nested MajorTeamGsonModel) and flattens it into an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * links them for the framework.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedChannelModel implements Parcelable {
    /**
     * channel_id is a String here but an int in MajorTeamGsonModel, so the two values cannot be
     * compared directly.
     */
    public String channel_id;
    public String team_id;
    public String name;
    public String thumb;
    public boolean isSelect;
    public boolean followed;

    public int position;
    public int itemType;
    public int editItemType;
    public MajorTeamGsonModel majorTeamGsonModel;

    public FeedChannelModel(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channel_id);
        dest.writeString(this.team_id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        // itemType, editItemType and position are written in this order rather than the order they
        // are declared in, and the Parcel constructor reads them the same way, so both methods
        // must change together.
        dest.writeInt(this.itemType);
        dest.writeInt(this.editItemType);
        dest.writeInt(this.position);
        dest.writeParcelable(this.majorTeamGsonModel, flags);
    }

    protected FeedChannelModel(Parcel in) {
        this.channel_id = in.readString();
        this.team_id = in.readString();
        this.name = in.readString();
        this.thumb = in.readString();
        this.isSelect = in.readByte() != 0;
        this.followed = in.readByte() != 0;
        this.itemType = in.readInt();
        this.editItemType = in.readInt();
        this.position = in.readInt();
        // A null majorTeamGsonModel is written as a null marker and comes back as null.
        this.majorTeamGsonModel = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedChannelModel> CREATOR = new Parcelable.Creator<FeedChannelModel>() {
        @Override
        public FeedChannelModel createFromParcel(Parcel source) {
            return new FeedChannelModel(source);
        }

        @Override
        public FeedChannelModel[] newArray(int size) {
            return new FeedChannelModel[size];
        }
    };
}
