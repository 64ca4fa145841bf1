/*
 * Carries the android_link_type configuration string for chat rooms and lets it travel in a Parcel
 * as a single String.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigChatRoomModel implements Parcelable {
    public String android_link_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field, so the parcel holds exactly one String, which may be null.
        dest.writeString(this.android_link_type);
    }

    public ConfigChatRoomModel() {
    }

    /**
     * Reads that one String back, and a null written value comes back as null.
     */
    protected ConfigChatRoomModel(Parcel in) {
        this.android_link_type = in.readString();
    }

    public static final Parcelable.Creator<ConfigChatRoomModel> CREATOR = new Parcelable.Creator<ConfigChatRoomModel>() {
        @Override
        public ConfigChatRoomModel createFromParcel(Parcel source) {
            return new ConfigChatRoomModel(source);
        }

        @Override
        public ConfigChatRoomModel[] newArray(int size) {
            return new ConfigChatRoomModel[size];
        }
    };
}
