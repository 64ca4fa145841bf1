/*
 * Wraps a TeamAndHomeTeamDataModel as the data of a response that extends BaseModel. writeToParcel
 * writes that nested object with writeParcelable. The protected constructor rebuilds it with
 * readParcelable, which in turn runs the nested class's own parcel code for hometeam and
 * followchannel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamAndHomeTeamModel extends BaseModel implements Parcelable {
    public TeamAndHomeTeamDataModel data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public TeamAndHomeTeamModel() {
    }

    protected TeamAndHomeTeamModel(Parcel in) {
        // Uses TeamAndHomeTeamDataModel's class loader to resolve the stored class name; a null
        // data value reads back as null.
        this.data = in.readParcelable(TeamAndHomeTeamDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeamAndHomeTeamModel> CREATOR = new Parcelable.Creator<TeamAndHomeTeamModel>() {
        @Override
        public TeamAndHomeTeamModel createFromParcel(Parcel source) {
            return new TeamAndHomeTeamModel(source);
        }

        @Override
        public TeamAndHomeTeamModel[] newArray(int size) {
            return new TeamAndHomeTeamModel[size];
        }
    };
}
