/*
 * Holds two theme strings, sidebar and team, and parcels them in that order. Both are Strings, so
 * reading them in the wrong order would swap the values without any error.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamThemeModel implements Parcelable {
    public String sidebar;
    public String team;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sidebar);
        dest.writeString(this.team);
    }

    public TeamThemeModel() {
    }

    /**
     * Reads sidebar and then team, matching writeToParcel, and null strings come back as null.
     */
    protected TeamThemeModel(Parcel in) {
        this.sidebar = in.readString();
        this.team = in.readString();
    }

    public static final Parcelable.Creator<TeamThemeModel> CREATOR = new Parcelable.Creator<TeamThemeModel>() {
        @Override
        public TeamThemeModel createFromParcel(Parcel source) {
            return new TeamThemeModel(source);
        }

        @Override
        public TeamThemeModel[] newArray(int size) {
            return new TeamThemeModel[size];
        }
    };
}
