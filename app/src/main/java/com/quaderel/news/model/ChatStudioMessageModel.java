/*
 * Represents one message of a chat studio feed, parsed from the JSON text inside a MessageModel
 * and able to travel as a Parcelable. parse decodes the JSON into this class with fastjson. It
 * then overwrites the timestamp and message id with the values from the envelope, using the
 * IMMessageListener setters. An optional nested ImageEntity carries picture data and is parceled
 * inside the message. writeToParcel and the Parcel constructor share one field order, which must
 * stay in step.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.library.im.sdk.IMMessageListener;

public class ChatStudioMessageModel implements Parcelable, IMMessageListener {

    /**
     * Named values for the type field, which the one-argument constructor also accepts.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BEGIN = 1;
    public static final int TYPE_LIVING = 2;

    public long timestamp;
    public int type;
    public String text;
    public boolean state;
    public ImageEntity image;
    public String url;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        // image may be null. writeParcelable records that, and readParcelable then returns null;
        // otherwise ImageEntity's CREATOR rebuilds it.
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.url);
    }

    public ChatStudioMessageModel() {
    }

    public ChatStudioMessageModel(int type) {
        this.type = type;
    }

    protected ChatStudioMessageModel(Parcel in) {
        this.timestamp = in.readLong();
        this.type = in.readInt();
        this.text = in.readString();
        this.state = in.readByte() != 0;
        this.image = in.readParcelable(ImageEntity.class.getClassLoader());
        this.url = in.readString();
    }

    public static final Creator<ChatStudioMessageModel> CREATOR = new Creator<ChatStudioMessageModel>() {
        @Override
        public ChatStudioMessageModel createFromParcel(Parcel source) {
            return new ChatStudioMessageModel(source);
        }

        @Override
        public ChatStudioMessageModel[] newArray(int size) {
            return new ChatStudioMessageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setMessageId(int messageId) {
        this.message_id = messageId;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int message_id;

    /**
     * Returns null in three cases: no envelope, an empty message string, or JSON that fastjson
     * rejects with a JSONException. For example, an envelope whose message is
     * {"type":1,"text":"hi"} and whose timestamp is 1000 yields type 1, text hi and timestamp
     * 1000, whatever timestamp the JSON itself carried.
     */
    public static ChatStudioMessageModel parse(MessageModel model) {
        if (model == null) {
            return null;
        }
        if (TextUtils.isEmpty(model.message)) {
            return null;
        }
        try {
            ChatStudioMessageModel messageModel = JSON.parseObject(model.message, ChatStudioMessageModel.class);
            // The envelope's timestamp and id are applied after parsing, so they take precedence
            // over any same-named keys in the JSON.
            messageModel.setTimestamp(model.timestamp);
            messageModel.setMessageId(model.messageId);
            return messageModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picture data attached to a message: url, width, height, type and thumb_url, parceled in
     * declaration order.
     */
    public static class ImageEntity implements Parcelable {
        public String url;
        public int width;
        public int height;
        public String type;
        public String thumb_url;

        public ImageEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.type);
            dest.writeString(this.thumb_url);
        }

        protected ImageEntity(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.type = in.readString();
            this.thumb_url = in.readString();
        }

        public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
            @Override
            public ImageEntity createFromParcel(Parcel source) {
                return new ImageEntity(source);
            }

            @Override
            public ImageEntity[] newArray(int size) {
                return new ImageEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
