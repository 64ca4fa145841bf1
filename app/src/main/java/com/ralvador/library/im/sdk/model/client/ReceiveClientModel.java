/*
 * Builds the acknowledgement a client returns for a received message. msgId and then aid each pass
 * through Util.writeString and are joined in one exactly sized ByteBuffer. Chained setters fill
 * the fields, and writeToParcel with the Parcel constructor carries them in the order msgId, aid.
 */
package com.ralvador.library.im.sdk.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientEncoder;

import java.nio.ByteBuffer;

/**
 * client收到消息回应确认包数据模型
 */
public class ReceiveClientModel implements IMClientEncoder{

    public String msgId;      //消息id
    public String aid;      //客户端唯一id

    public ReceiveClientModel setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public ReceiveClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }

    @Override
    public byte[] encode() {
        // Both strings share the same Util.writeString encoding, so their layouts match each
        // other.
        byte[] msgIdTemp = Util.writeString(this.msgId);
        byte[] aidTemp = Util.writeString(this.aid);

        // msgId is placed before aid. The buffer holds exactly these two encoded strings, so
        // array() returns nothing beyond them.
        ByteBuffer buffer = ByteBuffer.allocate(msgIdTemp.length + aidTemp.length);
        buffer.put(msgIdTemp).put(aidTemp);
        return buffer.array();
    }

    @Override
    public String toString() {
        return String.format("[msgId=%s,aid=%s]", this.msgId, this.aid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeString(this.aid);
    }

    public ReceiveClientModel() {
    }

    protected ReceiveClientModel(Parcel in) {
        // The reads follow writeToParcel's order, msgId then aid; swapping only one side would
        // exchange the two values.
        this.msgId = in.readString();
        this.aid = in.readString();
    }

    public static final Parcelable.Creator<ReceiveClientModel> CREATOR = new Parcelable.Creator<ReceiveClientModel>() {
        @Override
        public ReceiveClientModel createFromParcel(Parcel source) {
            return new ReceiveClientModel(source);
        }

        @Override
        public ReceiveClientModel[] newArray(int size) {
            return new ReceiveClientModel[size];
        }
    };
}
