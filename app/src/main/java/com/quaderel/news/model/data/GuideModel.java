/*
 * Carries three image URL strings through an Android Parcel. The fields are written as image_url1,
 * image_url2, image_url3 and read back in that order by the Parcel constructor, which CREATOR
 * calls.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideModel implements Parcelable {

    public String image_url1;
    public String image_url2;
    public String image_url3;


    public GuideModel() {
    }

    protected GuideModel(Parcel in) {
        this.image_url1 = in.readString();
        this.image_url2 = in.readString();
        this.image_url3 = in.readString();
    }

    public static final Creator<GuideModel> CREATOR = new Creator<GuideModel>() {
        @Override
        public GuideModel createFromParcel(Parcel in) {
            return new GuideModel(in);
        }

        @Override
        public GuideModel[] newArray(int size) {
            return new GuideModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; swapping two writes would swap
        // those URLs on the reading side.
        dest.writeString(this.image_url1);
        dest.writeString(this.image_url2);
        dest.writeString(this.image_url3);
    }
}
