/*
 * Parcelable holder for one dialog button's text, color and func strings, so it can be passed
 * through a Parcel. writeToParcel and the Parcel constructor must handle the three strings in the
 * same order. CREATOR is what Parcel calls to rebuild an instance, including for each button in
 * H5DialogModel's typed list.
 */
package com.quaderel.news.model.h5;

import android.os.Parcel;
import android.os.Parcelable;

public class H5DialogButtonModel implements Parcelable {

    public String text;
    public String color;
    public String func;

    public H5DialogButtonModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.color);
        dest.writeString(this.func);
    }

    /**
     * Reads in the order writeToParcel wrote: text, color, func. Reordering either side would
     * shift values between fields.
     */
    protected H5DialogButtonModel(Parcel in) {
        this.text = in.readString();
        this.color = in.readString();
        this.func = in.readString();
    }

    public static final Parcelable.Creator<H5DialogButtonModel> CREATOR = new Parcelable.Creator<H5DialogButtonModel>() {
        @Override
        public H5DialogButtonModel createFromParcel(Parcel source) {
            return new H5DialogButtonModel(source);
        }

        @Override
        public H5DialogButtonModel[] newArray(int size) {
            return new H5DialogButtonModel[size];
        }
    };
}
