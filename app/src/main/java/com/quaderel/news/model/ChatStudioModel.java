/*
 * Describes a chat studio entry: schedule strings, title, description, banner, peer id, related
 * item and a nested ChatRoomEntity, all passed between components as a Parcelable. Fields are
 * written and read back in one fixed order that differs from the declaration order, with the
 * boolean state and the nested room last. The nested ChatRoomEntity holds the room's numeric and
 * string ids and a member count, and it parcels itself the same way. CREATOR is the entry point
 * used when a Parcel is turned back into this object.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatStudioModel implements Parcelable {
    public String start_play;
    public String end_play;
    public String title;
    public String description;
    public String banner;
    /**
     * peer_id is a String here, unlike the int peer_id of the chat room state model.
     */
    public String peer_id;
    public ChatRoomEntity chatroom;
    public boolean state;
    public String relate_type;
    public String relate_id;

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public void setEnd_play(String end_play) {
        this.end_play = end_play;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPeer_id(String peer_id) {
        this.peer_id = peer_id;
    }

    public void setChatroom(ChatRoomEntity chatroom) {
        this.chatroom = chatroom;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setRelate_type(String relate_type) {
        this.relate_type = relate_type;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public ChatStudioModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.start_play);
        dest.writeString(this.end_play);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.banner);
        dest.writeString(this.peer_id);
        // relate_type and relate_id are written before state, although they are declared after it.
        // The constructor reads them in this same order, so any reordering must be made in both
        // places.
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        // The nested room is written with flags 0. A null room is recorded as null and read back
        // as null.
        dest.writeParcelable(this.chatroom, 0);
    }

    protected ChatStudioModel(Parcel in) {
        this.start_play = in.readString();
        this.end_play = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.banner = in.readString();
        this.peer_id = in.readString();
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.state = in.readByte() != 0;
        // ChatRoomEntity's class loader lets readParcelable find that nested class's CREATOR.
        this.chatroom = in.readParcelable(ChatRoomEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatStudioModel> CREATOR = new Parcelable.Creator<ChatStudioModel>() {
        @Override
        public ChatStudioModel createFromParcel(Parcel source) {
            return new ChatStudioModel(source);
        }

        @Override
        public ChatStudioModel[] newArray(int size) {
            return new ChatStudioModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identifies the room behind a studio with id, leancloud_id, member and af_room_id, parceled
     * as int, String, int, int in that order.
     */
    public static class ChatRoomEntity implements Parcelable {
        public int id;
        public String leancloud_id;
        public int member;
        public int af_room_id;

        public int getAf_room_id() {
            return af_room_id;
        }

        public void setAf_room_id(int af_room_id) {
            this.af_room_id = af_room_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeancloud_id(String leancloud_id) {
            this.leancloud_id = leancloud_id;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public ChatRoomEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.leancloud_id);
            dest.writeInt(this.member);
            dest.writeInt(this.af_room_id);
        }

        /**
         * Reads the four fields back in the order writeToParcel wrote them. A field added to one
         * method must be added at the same place in the other.
         */
        protected ChatRoomEntity(Parcel in) {
            this.id = in.readInt();
            this.leancloud_id = in.readString();
            this.member = in.readInt();
            this.af_room_id = in.readInt();
        }

        public static final Creator<ChatRoomEntity> CREATOR = new Creator<ChatRoomEntity>() {
            @Override
            public ChatRoomEntity createFromParcel(Parcel source) {
                return new ChatRoomEntity(source);
            }

            @Override
            public ChatRoomEntity[] newArray(int size) {
                return new ChatRoomEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
