/*
 * Decodes the server's heartbeat reply, which carries a single heartBeatTime value read from the
 * IoBuffer, and lets it travel through a Parcel as one int.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientDecoder;

public class HeartBeatServerModel implements IMClientDecoder {


    /**
     * Stays 0 until decode or the Parcel constructor sets it; this class fixes no unit for it.
     */
    public int heartBeatTime;

    @Override
    public HeartBeatServerModel decode(IoBuffer buffer) {

        // Passes 2 to Util.readInt, the same argument the port and wait-time fields of the other
        // server models use.
        heartBeatTime = Util.readInt(buffer, 2);

        return this;
    }

    @Override
    public String toString() {
        return String.format("[heartBeatTime=%d]", heartBeatTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int is written, and the Parcel constructor reads it back as its only value.
        dest.writeInt(this.heartBeatTime);
    }

    public HeartBeatServerModel() {
    }

    protected HeartBeatServerModel(Parcel in) {
        this.heartBeatTime = in.readInt();
    }

    public static final Parcelable.Creator<HeartBeatServerModel> CREATOR = new Parcelable.Creator<HeartBeatServerModel>() {
        @Override
        public HeartBeatServerModel createFromParcel(Parcel source) {
            return new HeartBeatServerModel(source);
        }

        @Override
        public HeartBeatServerModel[] newArray(int size) {
            return new HeartBeatServerModel[size];
        }
    };
}
