/*
 * Combines a MajorTeamGsonModel under hometeam and a FollowDataModel under followchannel, and
 * moves both through an Android Parcel. writeToParcel writes hometeam first and then followchannel
 * with writeParcelable. The protected constructor reads them in that order, each with its own
 * class's loader.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnodor.news.core.model.MajorTeamGsonModel;

public class TeamAndHomeTeamDataModel implements Parcelable {
    public MajorTeamGsonModel hometeam;
    public FollowDataModel followchannel;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its fields, which lets
        // readParcelable find the right CREATOR; null objects are written as null.
        dest.writeParcelable(this.hometeam, flags);
        dest.writeParcelable(this.followchannel, flags);
    }

    public TeamAndHomeTeamDataModel() {
    }

    protected TeamAndHomeTeamDataModel(Parcel in) {
        // Must read hometeam before followchannel to match the write order; either one reads back
        // as null if it was written as null.
        this.hometeam = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
        this.followchannel = in.readParcelable(FollowDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeamAndHomeTeamDataModel> CREATOR = new Parcelable.Creator<TeamAndHomeTeamDataModel>() {
        @Override
        public TeamAndHomeTeamDataModel createFromParcel(Parcel source) {
            return new TeamAndHomeTeamDataModel(source);
        }

        @Override
        public TeamAndHomeTeamDataModel[] newArray(int size) {
            return new TeamAndHomeTeamDataModel[size];
        }
    };
}
