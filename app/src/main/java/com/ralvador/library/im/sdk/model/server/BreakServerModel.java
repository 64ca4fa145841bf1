/*
 * Decodes a server notice that a connection is being broken. It reads a reason code and two wait
 * times from an IoBuffer in a fixed order, and copies the three ints through a Parcel in that same
 * order.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientDecoder;

public class BreakServerModel implements IMClientDecoder {
    

    public int reason;
    public int closewait;//关闭连接等待时间
    public int reconnectwait;//关闭连接再次重连的等待时间

    @Override
    public BreakServerModel decode(IoBuffer buffer) {

        // Util.readInt is passed a different second argument per field (1, 2, 2). The calls must
        // stay in the server's field order, since each read continues from the buffer's current
        // position.
        reason = Util.readInt(buffer, 1);
        closewait = Util.readInt(buffer, 2);
        reconnectwait = Util.readInt(buffer, 2);

        return this;
    }

    @Override
    public String toString() {
        return String.format("[reason=%d,closewait=%d,reconnectwait=%d]", reason, closewait, reconnectwait);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must mirror the Parcel constructor, which reads reason, closewait and
        // reconnectwait back in this order.
        dest.writeInt(this.reason);
        dest.writeInt(this.closewait);
        dest.writeInt(this.reconnectwait);
    }

    public BreakServerModel() {
    }

    protected BreakServerModel(Parcel in) {
        this.reason = in.readInt();
        this.closewait = in.readInt();
        this.reconnectwait = in.readInt();
    }

    public static final Parcelable.Creator<BreakServerModel> CREATOR = new Parcelable.Creator<BreakServerModel>() {
        @Override
        public BreakServerModel createFromParcel(Parcel source) {
            return new BreakServerModel(source);
        }

        @Override
        public BreakServerModel[] newArray(int size) {
            return new BreakServerModel[size];
        }
    };
}
