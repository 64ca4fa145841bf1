/*
 * Wraps a list of ad dialog entries and gives it Parcel support; the code here writes and reads
 * only the data list, as a size followed by each entry.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 首页文章广告区model
 */
public class MainArticalAdDialogModel extends BaseModel implements Parcelable {

    public List<MainArticalAdDialogDataModel> data;

    public MainArticalAdDialogModel() {
    }

    protected MainArticalAdDialogModel(Parcel in) {
        // A data list written as null comes back as null rather than as an empty list.
        this.data = in.createTypedArrayList(MainArticalAdDialogDataModel.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MainArticalAdDialogModel> CREATOR = new Parcelable.Creator<MainArticalAdDialogModel>() {
        @Override
        public MainArticalAdDialogModel createFromParcel(Parcel source) {
            return new MainArticalAdDialogModel(source);
        }

        @Override
        public MainArticalAdDialogModel[] newArray(int size) {
            return new MainArticalAdDialogModel[size];
        }
    };

}
