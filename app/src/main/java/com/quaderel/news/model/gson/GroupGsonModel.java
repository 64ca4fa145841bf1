/*
 * Topic group in Parcelable form. Writing goes through writeToParcel, and reading goes through
 * CREATOR.createFromParcel and the protected constructor; describeContents returns 0 because no
 * file descriptors are involved.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group of a topic.
 */
public class GroupGsonModel implements Parcelable {

    public GroupGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected GroupGsonModel(Parcel in) {
    }

    public static final Creator<GroupGsonModel> CREATOR = new Creator<GroupGsonModel>() {
        @Override
        public GroupGsonModel createFromParcel(Parcel source) {
            return new GroupGsonModel(source);
        }

        @Override
        public GroupGsonModel[] newArray(int size) {
            return new GroupGsonModel[size];
        }
    };
}
