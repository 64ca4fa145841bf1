/*
 * Decodes the server's login reply, a single result code taken from one byte of the IoBuffer, and
 * copies it through a Parcel as an int.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.model.IMClientDecoder;

public class LoginServerModel implements IMClientDecoder {
    

    public int result;//登录验证结果

    @Override
    public LoginServerModel decode(IoBuffer buffer) {

        // Reads one raw signed byte instead of going through Util, so codes above 127 arrive
        // negative; for example 0x80 becomes -128.
        result = buffer.get();

        return this;
    }

    @Override
    public String toString() {
        return String.format("[result=%d]", result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the single readInt in the Parcel constructor.
        dest.writeInt(this.result);
    }

    public LoginServerModel() {
    }

    protected LoginServerModel(Parcel in) {
        this.result = in.readInt();
    }

    public static final Parcelable.Creator<LoginServerModel> CREATOR = new Parcelable.Creator<LoginServerModel>() {
        @Override
        public LoginServerModel createFromParcel(Parcel source) {
            return new LoginServerModel(source);
        }

        @Override
        public LoginServerModel[] newArray(int size) {
            return new LoginServerModel[size];
        }
    };
}
