/*
 * Pairs a province name with its list of cities. Cities can be appended one at a time through
 * addData, which creates the list on first use. The pair travels through a Parcel as a string
 * followed by a typed list, and toString returns the province alone.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RegionGsonModel implements Parcelable {
    public String province;
    public List<RegionCityGsonModel> list;

    public RegionGsonModel() {

    }

    private RegionGsonModel(Parcel in) {
        province = in.readString();
        // A null list written by writeTypedList reads back as null here, not as an empty list;
        // addData still works afterwards.
        list = in.createTypedArrayList(RegionCityGsonModel.CREATOR);
    }

    public List<RegionCityGsonModel> getList() {
        return list;
    }

    public void setList(List<RegionCityGsonModel> list) {
        this.list = list;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Creates an ArrayList on the first call, so adding works on an instance whose list was never
     * set. If list was set through setList, the model is appended to that list, which must then
     * support add.
     */
    public void addData(RegionCityGsonModel model) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeTypedList(list);
    }

    public static final Creator<RegionGsonModel> CREATOR = new Creator<RegionGsonModel>() {
        @Override
        public RegionGsonModel createFromParcel(Parcel in) {
            return new RegionGsonModel(in);
        }

        @Override
        public RegionGsonModel[] newArray(int size) {
            return new RegionGsonModel[size];
        }
    };

    @Override
    public String toString() {
        // Returns the field itself, so the result is null when no province has been set.
        return province;
    }
}
