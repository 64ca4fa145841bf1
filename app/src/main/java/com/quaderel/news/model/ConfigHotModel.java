/*
 * Holds show_time_start and show_time_end as two Strings and parcels them, so the pair can be
 * passed between components.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigHotModel implements Parcelable {
    public String show_time_start;
    public String show_time_end;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Start is written before end and read back in that order. The strings are kept as given,
        // with no time parsing or range check.
        dest.writeString(this.show_time_start);
        dest.writeString(this.show_time_end);
    }

    public ConfigHotModel() {
    }

    protected ConfigHotModel(Parcel in) {
        this.show_time_start = in.readString();
        this.show_time_end = in.readString();
    }

    public static final Creator<ConfigHotModel> CREATOR = new Creator<ConfigHotModel>() {
        @Override
        public ConfigHotModel createFromParcel(Parcel source) {
            return new ConfigHotModel(source);
        }

        @Override
        public ConfigHotModel[] newArray(int size) {
            return new ConfigHotModel[size];
        }
    };
}
