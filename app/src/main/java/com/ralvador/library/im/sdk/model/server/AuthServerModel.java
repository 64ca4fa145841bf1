/*
 * Holds the server's reply to an authentication request. decode reads a result code, an assigned
 * AID, a host and a port from a MINA IoBuffer, and the Parcelable members copy the same four
 * fields through an Android Parcel so the decoded reply can be handed between components.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientDecoder;

public class AuthServerModel implements IMClientDecoder {


    public int result;//验证结果
    public String aid;//分配的AID
    public String host;//AP服务器的域名或者IP
    public int port;//AP的服务端口

    @Override
    public AuthServerModel decode(IoBuffer buffer) {

        // buffer.get() returns a signed byte, so a wire value above 127 arrives negative here; for
        // example 0xFF becomes -1. These four reads must follow the server's field order, because
        // each one continues from the buffer's current position.
        result = buffer.get();
        aid = Util.readString(buffer);
        host = Util.readString(buffer);
        port = Util.readInt(buffer, 2);

        return this;
    }

    @Override
    public String toString() {
        return String.format("[result=%d,aid=%s,host=%s,port=%d]", result, aid, host, port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or fields come
        // back swapped.
        dest.writeInt(result);
        dest.writeString(aid);
        dest.writeString(host);
        dest.writeInt(port);
    }

    public AuthServerModel() {
    }

    protected AuthServerModel(Parcel in) {
        this.result = in.readInt();
        this.aid = in.readString();
        this.host = in.readString();
        this.port = in.readInt();
    }

    public static final Parcelable.Creator<AuthServerModel> CREATOR = new Parcelable.Creator<AuthServerModel>() {
        @Override
        public AuthServerModel createFromParcel(Parcel source) {
            return new AuthServerModel(source);
        }

        @Override
        public AuthServerModel[] newArray(int size) {
            return new AuthServerModel[size];
        }
    };
}
