/*
 * Carries the result of a follow action: the followed flag, type, ret, id and channel_id, plus
 * lists of FavModel items under add and delete. It goes through a Parcel with id first, then the
 * other scalars, then the two lists.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FollowDataModel implements Parcelable {
    public String type;
    public boolean followed;
    public String ret;
    public int id;
    public String channel_id;
    public ArrayList<FavModel> add;
    public ArrayList<FavModel> delete;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from declaration order, with id first; the Parcel constructor
        // repeats it exactly, so reordering one side alone mixes up the fields.
        dest.writeInt(this.id);
        dest.writeString(this.type);
        // followed is stored as a byte, 1 or 0, and read back with readByte() != 0.
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.ret);
        dest.writeString(this.channel_id);
        dest.writeTypedList(this.add);
        dest.writeTypedList(this.delete);
    }

    public FollowDataModel() {
    }

    protected FollowDataModel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.followed = in.readByte() != 0;
        this.ret = in.readString();
        this.channel_id = in.readString();
        // add is read before delete, matching the write order; both are rebuilt through
        // FavModel.CREATOR and come back null if written null.
        this.add = in.createTypedArrayList(FavModel.CREATOR);
        this.delete = in.createTypedArrayList(FavModel.CREATOR);
    }

    public static final Parcelable.Creator<FollowDataModel> CREATOR = new Parcelable.Creator<FollowDataModel>() {
        @Override
        public FollowDataModel createFromParcel(Parcel source) {
            return new FollowDataModel(source);
        }

        @Override
        public FollowDataModel[] newArray(int size) {
            return new FollowDataModel[size];
        }
    };
}
