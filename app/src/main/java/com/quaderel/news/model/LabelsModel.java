/*
 * Pairs a label text with a color string and passes both through a Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelsModel implements Parcelable {
    /**
     * Both may be null; writeString and readString carry null through unchanged.
     */
    public String label;
    public String color;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // label first, color second; the Parcel constructor reads by position in the same order,
        // so both sides must change together.
        dest.writeString(this.label);
        dest.writeString(this.color);
    }

    public LabelsModel() {
    }

    protected LabelsModel(Parcel in) {
        this.label = in.readString();
        this.color = in.readString();
    }

    public static final Creator<LabelsModel> CREATOR = new Creator<LabelsModel>() {
        @Override
        public LabelsModel createFromParcel(Parcel source) {
            return new LabelsModel(source);
        }

        @Override
        public LabelsModel[] newArray(int size) {
            return new LabelsModel[size];
        }
    };
}
