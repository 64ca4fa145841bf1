/*
 * Carries one city, an int id and a name, through a Parcel, rebuilt by CREATOR through the
 * protected constructor.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of a province.
 */
public class RegionCityGsonModel implements Parcelable {
    public int id;
    public String city;

    public RegionCityGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int id is written before the city string and read back in that same order; any other
        // read order would make readInt consume the string's bytes.
        dest.writeInt(this.id);
        dest.writeString(this.city);
    }

    protected RegionCityGsonModel(Parcel in) {
        this.id = in.readInt();
        this.city = in.readString();
    }

    public static final Creator<RegionCityGsonModel> CREATOR = new Creator<RegionCityGsonModel>() {
        @Override
        public RegionCityGsonModel createFromParcel(Parcel source) {
            return new RegionCityGsonModel(source);
        }

        @Override
        public RegionCityGsonModel[] newArray(int size) {
            return new RegionCityGsonModel[size];
        }
    };
}
