/*
 * Pairs a text string with a logo string and moves them through a Parcel: writeToParcel writes
 * text then logo, and the protected Parcel constructor used by CREATOR reads them back in that
 * order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class ArchivesInfoModel implements Parcelable {

    public String text;

    public String logo;

    public ArchivesInfoModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.logo);
    }

    protected ArchivesInfoModel(Parcel in) {
        this.text = in.readString();
        this.logo = in.readString();
    }

    public static final Parcelable.Creator<ArchivesInfoModel> CREATOR = new Parcelable.Creator<ArchivesInfoModel>() {
        @Override
        public ArchivesInfoModel createFromParcel(Parcel source) {
            return new ArchivesInfoModel(source);
        }

        @Override
        public ArchivesInfoModel[] newArray(int size) {
            return new ArchivesInfoModel[size];
        }
    };

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
