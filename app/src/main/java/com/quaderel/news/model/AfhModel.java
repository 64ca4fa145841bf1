/*
 * Parcelable profile with a name, an avatar, a background image, a description, an id, a follow
 * status string and an intro schema. All seven fields are strings, written and read in one fixed
 * order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AfhModel implements Parcelable {

    public String name;
    public String avatar;
    public String bg_img;
    public String desc;
    public String id;
    /**
     * Kept as a string, so its values are passed through as received.
     */
    public String follow_status;
    public String intro_schema;

    public AfhModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.bg_img);
        dest.writeString(this.desc);
        dest.writeString(this.id);
        dest.writeString(this.follow_status);
        dest.writeString(this.intro_schema);
    }

    /**
     * Must follow writeToParcel field for field; an added field needs the same position on both
     * sides.
     */
    protected AfhModel(Parcel in) {
        this.name = in.readString();
        this.avatar = in.readString();
        this.bg_img = in.readString();
        this.desc = in.readString();
        this.id = in.readString();
        this.follow_status = in.readString();
        this.intro_schema = in.readString();
    }

    public static final Creator<AfhModel> CREATOR = new Creator<AfhModel>() {
        @Override
        public AfhModel createFromParcel(Parcel source) {
            return new AfhModel(source);
        }

        @Override
        public AfhModel[] newArray(int size) {
            return new AfhModel[size];
        }
    };
}
