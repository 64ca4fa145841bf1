/*
 * Describes an emoji package through public fields and can be written into a Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor handle all eight fields in their declaration
 * order: id, the three strings, then version, sort, type and scenario.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An emoji package: pkg is the zip to download, type 0 for the comment emojis and others for the
 * chat room, sort its place in the list.
 */
public class EmojiPackagesModel implements Parcelable {
    public int id;
    public String name;
    public String icon;
    public String pkg;
    public int version;
    public int sort;
    public int type;
    public int scenario;

    public EmojiPackagesModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This mix of ints and strings must be read back in exactly this order. Moving one write
        // without its matching read shifts every later field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.pkg);
        dest.writeInt(this.version);
        dest.writeInt(this.sort);
        dest.writeInt(this.type);
        dest.writeInt(this.scenario);
    }

    protected EmojiPackagesModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.pkg = in.readString();
        this.version = in.readInt();
        this.sort = in.readInt();
        this.type = in.readInt();
        this.scenario = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<EmojiPackagesModel> CREATOR = new Creator<EmojiPackagesModel>() {
        @Override
        public EmojiPackagesModel createFromParcel(Parcel source) {
            return new EmojiPackagesModel(source);
        }

        @Override
        public EmojiPackagesModel[] newArray(int size) {
            return new EmojiPackagesModel[size];
        }
    };
}
