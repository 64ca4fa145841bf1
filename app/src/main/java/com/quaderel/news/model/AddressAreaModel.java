/*
 * Parcelable address area made of an id and province, city and district names. Its four strings
 * are written and read in one fixed order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressAreaModel implements Parcelable {

    public String id;
    public String province;
    public String city;
    public String district;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
    }

    public AddressAreaModel() {
    }

    /**
     * Reads id, province, city and district in the same order as writeToParcel; reordering one
     * side alone mixes up the fields.
     */
    protected AddressAreaModel(Parcel in) {
        this.id = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
    }

    public static final Creator<AddressAreaModel> CREATOR = new Creator<AddressAreaModel>() {
        @Override
        public AddressAreaModel createFromParcel(Parcel source) {
            return new AddressAreaModel(source);
        }

        @Override
        public AddressAreaModel[] newArray(int size) {
            return new AddressAreaModel[size];
        }
    };
}
