/*
 * Sends the client's protocol version as a bare integer. encode() returns only
 * Util.toByteArray(protocolVersion, 4), with no size prefix or other field, and the same single
 * int is the whole Parcel form.
 */
package com.ralvador.library.im.sdk.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientEncoder;

public class ProtocolClientModel implements IMClientEncoder {

    public int protocolVersion;         //协议版本

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public byte[] encode() {
        // No ByteBuffer is needed because there is only one field. A model built with the
        // no-argument constructor and never set encodes version 0.
        return Util.toByteArray(this.protocolVersion, 4);
    }

    @Override
    public String toString() {
        return String.format("[protocolVersion=%d]", this.protocolVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads exactly this one int back.
        dest.writeInt(this.protocolVersion);
    }

    public ProtocolClientModel() {
    }

    protected ProtocolClientModel(Parcel in) {
        this.protocolVersion = in.readInt();
    }

    public static final Parcelable.Creator<ProtocolClientModel> CREATOR = new Parcelable.Creator<ProtocolClientModel>() {
        @Override
        public ProtocolClientModel createFromParcel(Parcel source) {
            return new ProtocolClientModel(source);
        }

        @Override
        public ProtocolClientModel[] newArray(int size) {
            return new ProtocolClientModel[size];
        }
    };
}
