/*
 * Encodes an outgoing message: msgId bytes with a Util.buildSize prefix, then the body serialized
 * to JSON by fastjson with its own prefix, then one feedback value. Across processes the body
 * travels as a nested Parcelable instead of JSON. It is read back with MessageBodyModel's class
 * loader. msgId must be set before encode(), since a null one makes getBytes() throw.
 */
package com.ralvador.library.im.sdk.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMClientEncoder;
import com.ralvador.library.im.sdk.model.MessageBodyModel;

import java.nio.ByteBuffer;

/**
 * client发送消息请求数据模型
 */
public class SendClientModel implements IMClientEncoder {

    public String msgId;    //消息id
    public MessageBodyModel msgData;    //消息实体
    public int feedback;    //回应方式

    public SendClientModel setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public SendClientModel setMsgData(MessageBodyModel msgData) {
        this.msgData = msgData;
        return this;
    }

    public SendClientModel setFeedback(int feedback) {
        this.feedback = feedback;
        return this;
    }

    @Override
    public byte[] encode() {
        byte[] msgIdTemp = this.msgId.getBytes();
        byte[] msgIdSize = Util.buildSize(msgIdTemp.length);

        byte[] msgDataSize;
        byte[] msgDataTemp;
        // If fastjson throws JSONException, the stack trace is printed and the body bytes and
        // their size prefix both become empty. The payload then holds only msgId and feedback
        // instead of failing.
        try {
            msgDataTemp = JSON.toJSONString(this.msgData).getBytes();
            msgDataSize = Util.buildSize(msgDataTemp.length);
        } catch (JSONException e) {
            e.printStackTrace();
            msgDataTemp = new byte[]{};
            msgDataSize = new byte[]{};
        }

        byte[] feedbackTemp = Util.toByteArray(this.feedback, 1);

        // The trailing 1 reserves room for feedback, requested from Util.toByteArray with width 1.
        // For example, msgId "m1" with body JSON "{}" gives 2 + 2 + both prefix lengths + 1 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(msgIdTemp.length + msgDataTemp.length + msgIdSize.length
                + msgDataSize.length + 1);

        buffer.put(msgIdSize).put(msgIdTemp)
                .put(msgDataSize).put(msgDataTemp)
                .put(feedbackTemp);

        return buffer.array();
    }

    @Override
    public String toString() {
        return String.format("[msgId=%s,msgData=%s,feedback=%d]",
                this.msgId,
                this.msgData, this.feedback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        // writeParcelable stores the body's class name alongside it, so the constructor needs a
        // class loader to rebuild it.
        dest.writeParcelable(this.msgData, flags);
        dest.writeInt(this.feedback);
    }

    public SendClientModel() {
    }

    protected SendClientModel(Parcel in) {
        this.msgId = in.readString();
        this.msgData = in.readParcelable(MessageBodyModel.class.getClassLoader());
        this.feedback = in.readInt();
    }

    public static final Parcelable.Creator<SendClientModel> CREATOR = new Parcelable.Creator<SendClientModel>() {
        @Override
        public SendClientModel createFromParcel(Parcel source) {
            return new SendClientModel(source);
        }

        @Override
        public SendClientModel[] newArray(int size) {
            return new SendClientModel[size];
        }
    };
}
