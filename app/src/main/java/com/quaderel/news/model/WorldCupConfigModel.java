/*
 * Carries a single open flag, parceled as one byte so it can be passed between Android components.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 世界杯活动configmodel
 */

public class WorldCupConfigModel implements Parcelable {

    /**
     * open : true
     */
    public boolean open;

    public WorldCupConfigModel() {
    }

    /**
     * Protected so subclasses can rebuild themselves from a Parcel. It reads the byte written by
     * writeToParcel, and any nonzero value means open.
     */
    protected WorldCupConfigModel(Parcel in) {
        open = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (open ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorldCupConfigModel> CREATOR = new Creator<WorldCupConfigModel>() {
        @Override
        public WorldCupConfigModel createFromParcel(Parcel in) {
            return new WorldCupConfigModel(in);
        }

        @Override
        public WorldCupConfigModel[] newArray(int size) {
            return new WorldCupConfigModel[size];
        }
    };

}
