/*
 * Decodes the server's protocol reply: a four-byte protocol version, then one byte each for the
 * encryption and compression modes. The three values are carried through a Parcel in that same
 * order.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientDecoder;

import java.nio.ByteBuffer;

public class ProtocolServerModel implements IMClientDecoder {

    public int protocolVersion;
    public int encryptMode;//加密方式
    public int compressMode;//压缩方式

    @Override
    public ProtocolServerModel decode(IoBuffer buffer) {

        // The four version bytes are copied in arrival order into a fresh 4-byte array, which
        // Util.convertByteToInt turns into one int. The byte order used for that is set by the
        // helper, not here.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.put(buffer.get());
        byteBuffer.put(buffer.get());
        byteBuffer.put(buffer.get());
        byteBuffer.put(buffer.get());
        protocolVersion = Util.convertByteToInt(byteBuffer.array());
        // The two mode bytes come straight after the version and are read as signed bytes, so
        // values above 127 become negative.
        encryptMode = buffer.get();
        compressMode = buffer.get();

        return this;
    }

    @Override
    public String toString() {
        return String.format("[protocolVersion=%d,encryptMode=%d,compressMode=%d]", protocolVersion, encryptMode, compressMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor below.
        dest.writeInt(this.protocolVersion);
        dest.writeInt(this.encryptMode);
        dest.writeInt(this.compressMode);
    }

    public ProtocolServerModel() {
    }

    protected ProtocolServerModel(Parcel in) {
        this.protocolVersion = in.readInt();
        this.encryptMode = in.readInt();
        this.compressMode = in.readInt();
    }

    public static final Parcelable.Creator<ProtocolServerModel> CREATOR = new Parcelable.Creator<ProtocolServerModel>() {
        @Override
        public ProtocolServerModel createFromParcel(Parcel source) {
            return new ProtocolServerModel(source);
        }

        @Override
        public ProtocolServerModel[] newArray(int size) {
            return new ProtocolServerModel[size];
        }
    };
}
