/*
 * Wraps a list of ChatRoomModel entries with a tips string and makes the pair Parcelable, so a
 * whole room listing can be passed between components.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatRoomsModel implements Parcelable {
    public ArrayList<ChatRoomModel> list;
    public String tips;

    public ChatRoomsModel() {
    }

    public ArrayList<ChatRoomModel> getList() {
        return list;
    }

    public void setList(ArrayList<ChatRoomModel> list) {
        this.list = list;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tips);
        // writeList writes the size and then each element through writeValue, so every element
        // must be a type Parcel can write. A null list is written as -1 and comes back as null.
        dest.writeList(this.list);
    }

    private ChatRoomsModel(Parcel in) {
        this.tips = in.readString();
        this.list = in.readArrayList(ChatRoomModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatRoomsModel> CREATOR = new Parcelable.Creator<ChatRoomsModel>() {
        @Override
        public ChatRoomsModel createFromParcel(Parcel source) {
            return new ChatRoomsModel(source);
        }

        @Override
        public ChatRoomsModel[] newArray(int size) {
            return new ChatRoomsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
