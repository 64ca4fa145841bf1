/*
 * Holds the credentials a client sends to authenticate and turns them into one payload in
 * encode(), after chained setters fill the fields. encode() writes aid, uuid and userAgent, each
 * as its Util.buildSize bytes followed by the string's bytes. It then appends appId and uid as
 * integers with no prefix. The same five fields also cross processes through writeToParcel and the
 * Parcel constructor, which must use one field order.
 */
package com.ralvador.library.im.sdk.model.client;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientEncoder;

import java.nio.ByteBuffer;

public class AuthClientModel implements IMClientEncoder {

    public String aid;          //客户端唯一id
    public String uuid;         //客户端uuid
    public String userAgent;    //登录平台标记
    public int appId;           //应用id
    public int uid;             //当前登录用户id

    /**
     * Each setter returns this, so calls chain, as in new
     * AuthClientModel().setAid(a).setUuid(u).setUid(7), before encode().
     */
    public AuthClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public AuthClientModel setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public AuthClientModel setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public AuthClientModel setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public AuthClientModel setUid(int uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public byte[] encode() {
        // An empty or null aid is replaced by Util.toByteArray(0, 2) rather than an empty array,
        // so the field still has data after its size. uuid and userAgent have no such guard, and
        // getBytes() on a null one throws NullPointerException.
        byte[] aidTemp = TextUtils.isEmpty(this.aid) ? Util.toByteArray(0, 2) : this.aid.getBytes();
        byte[] aidSize = Util.buildSize(aidTemp.length);

        byte[] uuidTemp = this.uuid.getBytes();
        byte[] uuidSize = Util.buildSize(uuidTemp.length);

        byte[] userAgentTemp = this.userAgent.getBytes();
        byte[] userAgentSize = Util.buildSize(userAgentTemp.length);

        byte[] appIdTemp = Util.toByteArray(this.appId, 2);

        byte[] uidTemp = Util.toByteArray(this.uid, 4);

        // The buffer is sized to the exact sum of the pieces, so array() returns the backing array
        // with no unused tail. For example, aid "ab" adds 2 bytes plus the length of
        // Util.buildSize(2).
        ByteBuffer buffer = ByteBuffer.allocate(aidTemp.length + aidSize.length +
                uuidTemp.length + uuidSize.length +
                userAgentTemp.length + userAgentSize.length +
                appIdTemp.length + uidTemp.length);

        buffer.put(aidSize).put(aidTemp)
                .put(uuidSize).put(uuidTemp)
                .put(userAgentSize).put(userAgentTemp)
                .put(appIdTemp)
                .put(uidTemp);

        return buffer.array();
    }

    @Override
    public String toString() {
        return String.format("[aid=%s,uuid=%s,userAgent=%s,appId=%d,uid=%d]", this.aid,
                this.uuid, this.userAgent, this.appId, this.uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this same order: three strings, then appId,
        // then uid. Reordering only one side hands values to the wrong fields.
        dest.writeString(this.aid);
        dest.writeString(this.uuid);
        dest.writeString(this.userAgent);
        dest.writeInt(this.appId);
        dest.writeInt(this.uid);
    }

    public AuthClientModel() {
    }

    protected AuthClientModel(Parcel in) {
        this.aid = in.readString();
        this.uuid = in.readString();
        this.userAgent = in.readString();
        this.appId = in.readInt();
        this.uid = in.readInt();
    }

    public static final Parcelable.Creator<AuthClientModel> CREATOR = new Parcelable.Creator<AuthClientModel>() {
        @Override
        public AuthClientModel createFromParcel(Parcel source) {
            return new AuthClientModel(source);
        }

        @Override
        public AuthClientModel[] newArray(int size) {
            return new AuthClientModel[size];
        }
    };
}
