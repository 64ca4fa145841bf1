/*
 * Pairs an integer id with a text phrase for a region and moves them through an Android Parcel.
 * writeToParcel writes the int and then the string, and the private Parcel constructor, reached
 * only through CREATOR, reads them back in that order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionModel implements Parcelable {
    public int id;
    public String phrase;

    public RegionModel() {
    }

    /**
     * Private, so the only way to build an instance from a Parcel is through CREATOR. readInt must
     * come before readString to match the write order.
     */
    private RegionModel(Parcel in) {
        this.id = in.readInt();
        this.phrase = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An int followed by a string; nested readers, such as readParcelable in models that hold
        // a region, depend on this layout.
        dest.writeInt(this.id);
        dest.writeString(this.phrase);
    }

    public static final Parcelable.Creator<RegionModel> CREATOR = new Parcelable.Creator<RegionModel>() {
        @Override
        public RegionModel createFromParcel(Parcel source) {
            return new RegionModel(source);
        }

        @Override
        public RegionModel[] newArray(int size) {
            return new RegionModel[size];
        }
    };
}
