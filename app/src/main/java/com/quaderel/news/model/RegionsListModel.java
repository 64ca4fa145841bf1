/*
 * Bundles a list of RegionGsonModel entries with an int position and sends both through a Parcel.
 * writeToParcel writes the position and then the list through writeTypedList, so each element's
 * own parcel code writes its fields. The private constructor reads the int first and then rebuilds
 * the list with RegionGsonModel.CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.RegionGsonModel;

import java.util.List;

public class RegionsListModel implements Parcelable {
    /**
     * An index whose meaning callers decide; nothing here checks it against the size of regions.
     */
    public int position;
    public List<RegionGsonModel> regions;

    public RegionsListModel() {
    }

    private RegionsListModel(Parcel in) {
        this.position = in.readInt();
        // createTypedArrayList builds a new ArrayList from the elements' CREATOR. A list that was
        // written as null comes back as null, so callers may see null here.
        this.regions = in.createTypedArrayList(RegionGsonModel.CREATOR);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<RegionGsonModel> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionGsonModel> regions) {
        this.regions = regions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeTypedList(this.regions);
    }

    public static final Parcelable.Creator<RegionsListModel> CREATOR = new Parcelable.Creator<RegionsListModel>() {
        @Override
        public RegionsListModel createFromParcel(Parcel source) {
            return new RegionsListModel(source);
        }

        @Override
        public RegionsListModel[] newArray(int size) {
            return new RegionsListModel[size];
        }
    };
}
