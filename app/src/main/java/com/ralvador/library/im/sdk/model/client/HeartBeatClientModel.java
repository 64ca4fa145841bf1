/*
 * Carries a client's aid and appId for a heartbeat request. encode() writes the aid bytes after
 * their Util.buildSize prefix, then appId from Util.toByteArray with width 2. Chained setters fill
 * the fields, and the writeToParcel and Parcel constructor pair copies them across processes.
 */
package com.ralvador.library.im.sdk.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientEncoder;

import java.nio.ByteBuffer;

/**
 * client端心跳请求数据模型
 */
public class HeartBeatClientModel implements IMClientEncoder {

    public String aid;      //客户端唯一id
    public int appId;       //应用id

    public HeartBeatClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public HeartBeatClientModel setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public byte[] encode() {
        // There is no empty check here, unlike the auth model. A null aid throws
        // NullPointerException, and an empty one leaves only the size bytes for the aid.
        byte[] aidTemp = this.aid.getBytes();
        byte[] aidSize = Util.buildSize(aidTemp.length);

        byte[] appIdTemp = Util.toByteArray(this.appId, 2);

        // The allocation is the exact total of the three arrays, so array() returns just the
        // encoded heartbeat.
        ByteBuffer buffer = ByteBuffer.allocate(aidTemp.length + aidSize.length +
                appIdTemp.length);

        buffer.put(aidSize).put(aidTemp)
                .put(appIdTemp);

        return buffer.array();
    }

    @Override
    public String toString() {
        return String.format("[aid=%s,appId=%d]", this.aid, this.appId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // aid is written before appId, matching the read order in the Parcel constructor.
        dest.writeString(this.aid);
        dest.writeInt(this.appId);
    }

    public HeartBeatClientModel() {
    }

    protected HeartBeatClientModel(Parcel in) {
        this.aid = in.readString();
        this.appId = in.readInt();
    }

    public static final Parcelable.Creator<HeartBeatClientModel> CREATOR = new Parcelable.Creator<HeartBeatClientModel>() {
        @Override
        public HeartBeatClientModel createFromParcel(Parcel source) {
            return new HeartBeatClientModel(source);
        }

        @Override
        public HeartBeatClientModel[] newArray(int size) {
            return new HeartBeatClientModel[size];
        }
    };
}
