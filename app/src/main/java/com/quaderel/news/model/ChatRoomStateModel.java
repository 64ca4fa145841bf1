/*
 * Holds the state of one chat room together with the peer's display details, and carries it
 * between Android components as a Parcelable. fill copies the room fields from a ChatRoomModel,
 * while rooms, the peer fields and the remaining strings are set one by one. writeToParcel and the
 * Parcel constructor must list the fields in the same order, because a Parcel is read back purely
 * by position. CREATOR calls that constructor to rebuild instances.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomStateModel implements Parcelable {
    public boolean logs;
    public int chatroom_id;
    public int state;
    public String message;
    public ChatRoomsModel rooms;
    public int peer_id;
    public String peer_name;
    public String peer_avatar;
    public boolean speech;
    public String peer_team_icon;
    public String peer_color;
    public String peer_white;


    public void setLogs(boolean logs) {
        this.logs = logs;
    }

    public void setChatroom_id(int chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRooms(ChatRoomsModel rooms) {
        this.rooms = rooms;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getPeer_avatar() {
        return peer_avatar;
    }

    public void setPeer_avatar(String peer_avatar) {
        this.peer_avatar = peer_avatar;
    }

    public void setSpeech(boolean speech) {
        this.speech = speech;
    }

    /**
     * Copies only chatroom_id, speech, message, logs and state. rooms and every peer field keep
     * whatever was set before, so the peer details are not refreshed by this call.
     */
    public void fill(ChatRoomModel model) {
        this.setChatroom_id(model.chatroom_id);
        this.setSpeech(model.speech);
        this.setMessage(model.message);
        this.setLogs(model.logs);
        this.setState(model.state);
    }

    public ChatRoomStateModel() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and the constructor turns any non-zero byte back
        // into true.
        dest.writeByte(this.logs ? (byte) 1 : (byte) 0);
        dest.writeInt(this.chatroom_id);
        dest.writeInt(this.state);
        dest.writeString(this.message);
        // The nested rooms object, which may be null, is written with its class name so
        // readParcelable can find its CREATOR.
        dest.writeParcelable(this.rooms, flags);
        dest.writeInt(this.peer_id);
        dest.writeString(this.peer_name);
        dest.writeString(this.peer_avatar);
        dest.writeByte(this.speech ? (byte) 1 : (byte) 0);
        dest.writeString(this.peer_team_icon);
        dest.writeString(this.peer_color);
        dest.writeString(this.peer_white);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding a field means inserting
     * it at the same position in both methods.
     */
    protected ChatRoomStateModel(Parcel in) {
        this.logs = in.readByte() != 0;
        this.chatroom_id = in.readInt();
        this.state = in.readInt();
        this.message = in.readString();
        this.rooms = in.readParcelable(ChatRoomsModel.class.getClassLoader());
        this.peer_id = in.readInt();
        this.peer_name = in.readString();
        this.peer_avatar = in.readString();
        this.speech = in.readByte() != 0;
        this.peer_team_icon = in.readString();
        this.peer_color = in.readString();
        this.peer_white = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomStateModel> CREATOR = new Parcelable.Creator<ChatRoomStateModel>() {
        @Override
        public ChatRoomStateModel createFromParcel(Parcel source) {
            return new ChatRoomStateModel(source);
        }

        @Override
        public ChatRoomStateModel[] newArray(int size) {
            return new ChatRoomStateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
