/*
 * Encodes a login request as appId from Util.toByteArray with width 2, followed directly by aid as
 * produced by Util.writeString. Both fields are mirrored through Parcel. The setters return void,
 * so unlike the sibling models they cannot be chained.
 */
package com.ralvador.library.im.sdk.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientEncoder;

import java.nio.ByteBuffer;

/**
 * client登录请求数据模型
 */
public class LoginClientModel implements IMClientEncoder {

    public int appId;       //应用id
    public String aid;      //客户端唯一id

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public byte[] encode() {
        byte[] appIdTemp = Util.toByteArray(this.appId, 2);
        // aid goes through Util.writeString instead of the inline buildSize and getBytes pair used
        // in other models, so its byte layout is whatever that helper returns.
        byte[] aidTemp = Util.writeString(this.aid);

        // The buffer holds exactly the two arrays, appId first, so array() returns nothing beyond
        // them.
        ByteBuffer buffer = ByteBuffer.allocate(appIdTemp.length + aidTemp.length);
        buffer.put(appIdTemp).put(aidTemp);
        return buffer.array();
    }

    @Override
    public String toString() {
        return String.format("[appId=%d,aid=%s]", this.appId, this.aid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appId is written before aid, and the Parcel constructor reads them back in that order.
        dest.writeInt(this.appId);
        dest.writeString(this.aid);
    }

    public LoginClientModel() {
    }

    protected LoginClientModel(Parcel in) {
        this.appId = in.readInt();
        this.aid = in.readString();
    }

    public static final Parcelable.Creator<LoginClientModel> CREATOR = new Parcelable.Creator<LoginClientModel>() {
        @Override
        public LoginClientModel createFromParcel(Parcel source) {
            return new LoginClientModel(source);
        }

        @Override
        public LoginClientModel[] newArray(int size) {
            return new LoginClientModel[size];
        }
    };
}
