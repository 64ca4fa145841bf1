/*
 * Carries one stored message through a Parcel, with fields that are public for direct use.
 * writeToParcel and the Parcel constructor must handle id, data and tm in the same order, or the
 * fields would be read back scrambled.
 */
package com.ralvador.library.im.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored message in a server reply list (cdt.dt): its id, the message JSON and the server
 * time in milliseconds.
 */
public class DataModel implements Parcelable {

    /**
     * Android requires this static CREATOR to rebuild a DataModel, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<DataModel> CREATOR = new Parcelable.Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel source) {
            return new DataModel(source);
        }

        @Override
        public DataModel[] newArray(int size) {
            return new DataModel[size];
        }
    };

    public int id;
    public String data;
    public long tm;

    /**
     * Left empty for code that fills the public fields itself.
     */
    public DataModel() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes.
     */
    protected DataModel(Parcel in) {
        this.id = in.readInt();
        this.data = in.readString();
        this.tm = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.data);
        dest.writeLong(this.tm);
    }
}
