/*
 * Carries the same kinds of fields as ContentGroupDataModel (a name, DataModel rows, top and end
 * text and a header array) but parcels them in its own order.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 赛程的内容
 */

public class ContentMatchModel implements Parcelable {

    public String name;
    public List<DataModel> data;
    public String top;
    public String end;
    public String[] header;


    public ContentMatchModel() {

    }

    /**
     * Only the data list is checked, and at least one row makes the model valid.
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
        // The order here is name, data, top, end, header, which differs from
        // ContentGroupDataModel, so the two parcel formats are not interchangeable. The Parcel
        // constructor must keep this exact order.
        dest.writeString(this.name);
        dest.writeTypedList(this.data);
        dest.writeString(this.top);
        dest.writeString(this.end);
        dest.writeStringArray(this.header);
    }

    protected ContentMatchModel(Parcel in) {
        this.name = in.readString();
        this.data = in.createTypedArrayList(DataModel.CREATOR);
        this.top = in.readString();
        this.end = in.readString();
        this.header = in.createStringArray();
    }

    public static final Parcelable.Creator<ContentMatchModel> CREATOR = new Parcelable.Creator<ContentMatchModel>() {
        @Override
        public ContentMatchModel createFromParcel(Parcel source) {
            return new ContentMatchModel(source);
        }

        @Override
        public ContentMatchModel[] newArray(int size) {
            return new ContentMatchModel[size];
        }
    };
}
