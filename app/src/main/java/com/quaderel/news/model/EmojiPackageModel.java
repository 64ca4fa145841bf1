/*
 * Holds a long version and two lists of EmojiPackagesModel, emojis and chat, and parcels the
 * version followed by both lists as typed lists.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EmojiPackageModel implements Parcelable {
    public static final Creator<EmojiPackageModel> CREATOR = new Creator<EmojiPackageModel>() {
        @Override
        public EmojiPackageModel createFromParcel(Parcel in) {
            return new EmojiPackageModel(in);
        }

        @Override
        public EmojiPackageModel[] newArray(int size) {
            return new EmojiPackageModel[size];
        }
    };
    public long version;
    public List<EmojiPackagesModel> emojis;
    public List<EmojiPackagesModel> chat;

    public List<EmojiPackagesModel> getChat() {
        return chat;
    }

    public void setChat(List<EmojiPackagesModel> chat) {
        this.chat = chat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.version);
        dest.writeTypedList(this.emojis);
        dest.writeTypedList(this.chat);
    }

    public EmojiPackageModel() {
    }

    /**
     * Each list is rebuilt through EmojiPackagesModel.CREATOR, so element classes are not recorded
     * per item. A list written as null reads back as null, and the emojis list must come before
     * chat, as in writeToParcel.
     */
    protected EmojiPackageModel(Parcel in) {
        this.version = in.readLong();
        this.emojis = in.createTypedArrayList(EmojiPackagesModel.CREATOR);
        this.chat = in.createTypedArrayList(EmojiPackagesModel.CREATOR);
    }
}
