/*
 * Wraps a single picture string and makes it Parcelable. writeToParcel writes only pic, and the
 * private constructor behind CREATOR reads it back, so a null pic comes back as null.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverGsonModel implements Parcelable {
    public String pic;

    public CoverGsonModel() {
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pic);
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private CoverGsonModel(Parcel in) {
        this.pic = in.readString();
    }

    public static final Parcelable.Creator<CoverGsonModel> CREATOR = new Parcelable.Creator<CoverGsonModel>() {
        @Override
        public CoverGsonModel createFromParcel(Parcel source) {
            return new CoverGsonModel(source);
        }

        @Override
        public CoverGsonModel[] newArray(int size) {
            return new CoverGsonModel[size];
        }
    };
}
