/*
 * Holds a social video entry's icon, name, avatar and content as public strings and moves them
 * through an Android Parcel. writeToParcel writes the four strings in declaration order, and the
 * protected constructor, called by CREATOR, reads them back in that same order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialVideoModel implements Parcelable {
    public String icon;
    public String name;
    public String avatar;
    public String content;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.content);
    }

    public SocialVideoModel() {
    }

    /**
     * Each readString fills the field that was written at the same position; all four are strings,
     * so a reordering would go unnoticed.
     */
    protected SocialVideoModel(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialVideoModel> CREATOR = new Creator<SocialVideoModel>() {
        @Override
        public SocialVideoModel createFromParcel(Parcel source) {
            return new SocialVideoModel(source);
        }

        @Override
        public SocialVideoModel[] newArray(int size) {
            return new SocialVideoModel[size];
        }
    };
}
