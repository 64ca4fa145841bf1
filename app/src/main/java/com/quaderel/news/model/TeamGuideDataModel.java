/*
 * Carries a list of feed items plus a show_skip string as the data part of a guide response. It is
 * parceled list first, then string.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamGuideDataModel implements Parcelable {

    public List<FeedDataListModel> list;

    /**
     * Kept as the String received; this model does no parsing of it.
     */
    public String show_skip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeString(this.show_skip);
    }

    public TeamGuideDataModel() {
    }

    /**
     * Reads the list before show_skip, the same order writeToParcel uses. A list written as null
     * comes back as null.
     */
    protected TeamGuideDataModel(Parcel in) {
        this.list = in.createTypedArrayList(FeedDataListModel.CREATOR);
        this.show_skip = in.readString();
    }

    public static final Creator<TeamGuideDataModel> CREATOR = new Creator<TeamGuideDataModel>() {
        @Override
        public TeamGuideDataModel createFromParcel(Parcel source) {
            return new TeamGuideDataModel(source);
        }

        @Override
        public TeamGuideDataModel[] newArray(int size) {
            return new TeamGuideDataModel[size];
        }
    };
}
