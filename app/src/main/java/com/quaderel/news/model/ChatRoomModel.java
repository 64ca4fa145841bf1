/*
 * Parcelable chat room with a title, an id, a message, two boolean flags and an int state. The
 * flags are parcelled as single bytes, and every field keeps a fixed order on both sides.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomModel implements Parcelable {
    public String title;
    public int chatroom_id;
    public String message;
    public boolean logs;
    public boolean speech;
    public int state;

    public ChatRoomModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(int chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.chatroom_id);
        dest.writeString(this.message);
        // Each boolean is written as 1 or 0 in a byte, logs before speech.
        dest.writeByte(this.logs ? (byte) 1 : (byte) 0);
        dest.writeByte(this.speech ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
    }

    /**
     * Reads title, id, message, logs, speech and state in writeToParcel's order; each flag counts
     * as true when its byte is nonzero.
     */
    protected ChatRoomModel(Parcel in) {
        this.title = in.readString();
        this.chatroom_id = in.readInt();
        this.message = in.readString();
        this.logs = in.readByte() != 0;
        this.speech = in.readByte() != 0;
        this.state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ChatRoomModel> CREATOR = new Creator<ChatRoomModel>() {
        public ChatRoomModel createFromParcel(Parcel source) {
            return new ChatRoomModel(source);
        }

        public ChatRoomModel[] newArray(int size) {
            return new ChatRoomModel[size];
        }
    };
}
