/*
 * Decodes a message pushed from the server: a message ID, a text body parsed as JSON into a
 * MessageBodyModel, and a one-byte feedback flag. When IMConstant.SDK_VERSION is 2, the body first
 * passes through decompressData, which Base64-decodes and inflates it. The parsed body is stored
 * as a nested Parcelable so the whole message can cross a Parcel.
 */
package com.ralvador.library.im.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.config.IMConstant;
import com.ralvador.library.im.sdk.model.IMClientDecoder;
import com.ralvador.library.im.sdk.model.MessageBodyModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterOutputStream;

public class ReceiveServerModel implements IMClientDecoder {



    public String msgId;//消息ID
    public MessageBodyModel msgData;//消息体
    public int feedback;//是否需要回执

    @Override
    public ReceiveServerModel decode(IoBuffer buffer) {

        msgId = Util.readString(buffer);
        String data = Util.readString(buffer);
        // SDK version 2 sends the body as Base64 encoded deflate data
        if(IMConstant.SDK_VERSION == 2){
            data = decompressData(data);
        }

        try {
            // A JSONException is only printed and leaves msgData null on a fresh instance.
            // Decoding still goes on, so the feedback byte is still read.
            msgData = JSON.parseObject(data, MessageBodyModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read after the body, so it must stay last to match the wire order.
        feedback = Util.readInt(buffer, 1);

        // Callers get this instance, like the other server models.
        return this;
    }

    @Override
    public String toString() {
        return String.format("[msgId=%s,msgData=%s,feedback=%d]", msgId, msgData, feedback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        // The nested body is written with writeParcelable and read back in the constructor using
        // MessageBodyModel's class loader.
        dest.writeParcelable(this.msgData, flags);
        dest.writeInt(this.feedback);
    }

    public ReceiveServerModel() {
    }

    protected ReceiveServerModel(Parcel in) {
        this.msgId = in.readString();
        this.msgData = in.readParcelable(MessageBodyModel.class.getClassLoader());
        this.feedback = in.readInt();
    }

    public static final Parcelable.Creator<ReceiveServerModel> CREATOR = new Parcelable.Creator<ReceiveServerModel>() {
        @Override
        public ReceiveServerModel createFromParcel(Parcel source) {
            return new ReceiveServerModel(source);
        }

        @Override
        public ReceiveServerModel[] newArray(int size) {
            return new ReceiveServerModel[size];
        }
    };

    /**
     * Decodes the Base64 text to bytes and pushes them through an InflaterOutputStream into an
     * in-memory buffer, whose bytes become a String in the platform default charset. Any failure
     * is printed and null is returned. A null argument throws at getBytes inside the try and is
     * caught the same way.
     */
    public static String decompressData(String compressData) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InflaterOutputStream zos = new InflaterOutputStream(bos);
        String result = null;
        try {
            zos.write(Base64.decode(compressData.getBytes(), Base64.DEFAULT));
            result = new String(bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases both streams whether inflation succeeded or failed.
                zos.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
