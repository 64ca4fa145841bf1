/*
 * Wraps a TeamGuideDataModel as the data of a response that extends BaseModel, and parcels it as a
 * single nested object.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamGuideModel extends BaseModel implements Parcelable {

    public TeamGuideDataModel data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written here, not the fields inherited from BaseModel. A copy restored from
        // a Parcel therefore carries only data.
        dest.writeParcelable(this.data, flags);
    }

    public TeamGuideModel() {
    }

    protected TeamGuideModel(Parcel in) {
        this.data = in.readParcelable(TeamGuideDataModel.class.getClassLoader());
    }

    public static final Creator<TeamGuideModel> CREATOR = new Creator<TeamGuideModel>() {
        @Override
        public TeamGuideModel createFromParcel(Parcel source) {
            return new TeamGuideModel(source);
        }

        @Override
        public TeamGuideModel[] newArray(int size) {
            return new TeamGuideModel[size];
        }
    };
}
