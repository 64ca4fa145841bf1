/*
 * Wraps a named list of ContentGroupDataModel groups, giving two levels of nesting, groups of
 * DataModel rows, that can be parcelled as a whole. Writing the list uses each group's own
 * writeToParcel, and reading it uses ContentGroupDataModel.CREATOR.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 赛程的内容
 */

public class ContentGroupModel implements Parcelable {

    public String name;
    public List<ContentGroupDataModel> data;


    public ContentGroupModel() {

    }

    /**
     * A model with a null or empty group list is invalid; for example, data of size 0 returns
     * false.
     */
    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.data);
    }

    protected ContentGroupModel(Parcel in) {
        this.name = in.readString();
        this.data = in.createTypedArrayList(ContentGroupDataModel.CREATOR);
    }

    public static final Parcelable.Creator<ContentGroupModel> CREATOR = new Parcelable.Creator<ContentGroupModel>() {
        @Override
        public ContentGroupModel createFromParcel(Parcel source) {
            return new ContentGroupModel(source);
        }

        @Override
        public ContentGroupModel[] newArray(int size) {
            return new ContentGroupModel[size];
        }
    };
}
