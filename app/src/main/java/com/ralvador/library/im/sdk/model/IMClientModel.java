/*
 * Outgoing message that pairs an IMHeader with a content encoder and serializes as header bytes
 * followed by content bytes. encode() encodes the content first, so the header's size can be set
 * to the content length before the header itself is encoded. Header and content can be set through
 * setters, the public fields or the Builder, and both travel through a Parcel as nested
 * parcelables.
 */
package com.ralvador.library.im.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.library.im.sdk.IMHeader;

import java.nio.ByteBuffer;

public class IMClientModel implements Parcelable, IMClientEncoder {

    public static final Parcelable.Creator<IMClientModel> CREATOR = new Parcelable.Creator<IMClientModel>() {
        @Override
        public IMClientModel createFromParcel(Parcel source) {
            return new IMClientModel(source);
        }

        @Override
        public IMClientModel[] newArray(int size) {
            return new IMClientModel[size];
        }
    };

    public IMHeader header;
    public IMClientEncoder content;

    public IMClientModel() {
    }

    public void setHeader(IMHeader header) {
        this.header = header;
    }

    public void setContent(IMClientEncoder content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        // Content must be encoded before the header because its length is written into the header;
        // both fields must be non-null. For example, 20 content bytes set size 20, and with a
        // 12-byte header the result is 32 bytes.
        byte[] contentByte = content.encode();
        header.setSize(contentByte.length);
        byte[] headerByte = header.encode();
        // ByteBuffer.allocate gives a heap buffer of exactly the combined length, so array()
        // returns the concatenated bytes with no spare room.
        return ByteBuffer.allocate(headerByte.length + contentByte.length).put(headerByte).put(contentByte).array();
    }

    @Override
    public String toString() {
        return String.format("[flag=%d,msgType=%d,serialNo=%d\ncontent=%s]", header.getFlag(), header.getMsgType(), header.getSerialNo(), content != null ? content.toString() : "null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.header, flags);
        dest.writeParcelable(this.content, flags);
    }

    /**
     * Reads header, then content, in the same order writeToParcel writes them.
     */
    protected IMClientModel(Parcel in) {
        this.header = in.readParcelable(IMHeader.class.getClassLoader());
        this.content = in.readParcelable(IMClientEncoder.class.getClassLoader());
    }


    /**
     * Fills a single instance created in the constructor, so repeated build() calls return the
     * same object, and later setter calls change it too.
     */
    public static final class Builder {
        private IMClientModel mIMClientMessage;

        public Builder() {
            mIMClientMessage = new IMClientModel();
        }

        public Builder header(IMHeader val) {
            mIMClientMessage.header = val;
            return this;
        }

        public Builder content(IMClientEncoder val) {
            mIMClientMessage.content = val;
            return this;
        }

        public IMClientModel build() {
            return mIMClientMessage;
        }
    }

}
