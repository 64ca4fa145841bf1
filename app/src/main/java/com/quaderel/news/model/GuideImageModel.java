/*
 * Holds the list of GuideModel entries for guide images and passes it through a Parcel as a typed
 * list.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.data.GuideModel;

import java.util.List;

public class GuideImageModel implements Parcelable {
    public List<GuideModel> guideImage;


    public GuideImageModel() {
    }


    protected GuideImageModel(Parcel in) {
        // Each entry is rebuilt through GuideModel.CREATOR; a null list written by writeToParcel
        // reads back as null, not empty.
        this.guideImage = in.createTypedArrayList(GuideModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.guideImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuideImageModel> CREATOR = new Creator<GuideImageModel>() {
        @Override
        public GuideImageModel createFromParcel(Parcel source) {
            return new GuideImageModel(source);
        }

        @Override
        public GuideImageModel[] newArray(int size) {
            return new GuideImageModel[size];
        }
    };
}
