/*
 * Decodes the server's reply to a sent message, which holds only a message ID string, and copies
 * that ID through a Parcel.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientDecoder;

public class SendServerModel implements IMClientDecoder {


    /**
     * Null until decode or the Parcel constructor fills it.
     */
    public String msgId;

    @Override
    public SendServerModel decode(IoBuffer buffer) {

        // Util.readString reads the ID from the buffer's current position, and this is the whole
        // payload this class handles.
        msgId = Util.readString(buffer);

        return this;
    }

    @Override
    public String toString() {
        return String.format("[msgId=%s]", msgId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so an instance that was never decoded still round-trips
        // with a null ID.
        dest.writeString(this.msgId);
    }

    public SendServerModel() {
    }

    protected SendServerModel(Parcel in) {
        this.msgId = in.readString();
    }

    public static final Parcelable.Creator<SendServerModel> CREATOR = new Parcelable.Creator<SendServerModel>() {
        @Override
        public SendServerModel createFromParcel(Parcel source) {
            return new SendServerModel(source);
        }

        @Override
        public SendServerModel[] newArray(int size) {
            return new SendServerModel[size];
        }
    };
}
