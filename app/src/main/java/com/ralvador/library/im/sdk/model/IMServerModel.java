/*
 * Incoming message decoded from a MINA IoBuffer. decode() reads the header first, then asks the
 * injected IMServerMessageContentBuilder for a content decoder suited to that header, and lets
 * that decoder read the remaining bytes. The content builder must be supplied through the
 * constructor before decode() is called; the no-argument and Parcel constructors leave it null.
 */
package com.ralvador.library.im.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.IMHeader;

public class IMServerModel implements IMClientDecoder {

    public static final Parcelable.Creator<IMServerModel> CREATOR = new Parcelable.Creator<IMServerModel>() {
        @Override
        public IMServerModel createFromParcel(Parcel source) {
            return new IMServerModel(source);
        }

        @Override
        public IMServerModel[] newArray(int size) {
            return new IMServerModel[size];
        }
    };

    private IMServerMessageContentBuilder builder;
    public IMHeader header;
    public IMClientDecoder content;

    public IMServerModel() {
    }

    public IMServerModel(IMServerMessageContentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        return String.format("[size=%d,flag=%d,msgType=%d,serialNo=%d\ncontent=%s]",
                header.getSize(), header.getFlag(),
                header.getMsgType(), header.getSerialNo(), content != null ? content.toString() : "null");
    }

    @Override
    public IMServerModel decode(IoBuffer buffer) {

        header = new IMHeader.Builder().decode(buffer).build();
        // If the builder returns null for a header, no body bytes are read here and content stays
        // null, which toString shows as "null".
        content = builder.build(header);
        if(content != null){
            content.decode(buffer);
        }
        return this;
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

    protected IMServerModel(Parcel in) {
        this.header = in.readParcelable(IMHeader.class.getClassLoader());
        this.content = in.readParcelable(IMClientDecoder.class.getClassLoader());
    }

    /**
     * Chooses the content decoder from an already decoded header; returning null skips body
     * decoding.
     */
    public interface IMServerMessageContentBuilder {

        IMClientDecoder build(IMHeader header);
    }
}
