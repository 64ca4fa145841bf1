/*
 * Keeps a team's base information as four strings that survive a Parcel round trip, rebuilt
 * through CREATOR and the protected constructor.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team's base information.
 */
public class TeamInfoModel implements Parcelable {
    public String id;
    public String name;
    public String logo;
    public String venue;

    public TeamInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, name, logo, venue, and the Parcel constructor reads them back
        // in that order. All four are strings, so a mismatched order would not fail but would put
        // values into the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.venue);
    }

    protected TeamInfoModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.venue = in.readString();
    }

    public static final Creator<TeamInfoModel> CREATOR = new Creator<TeamInfoModel>() {
        @Override
        public TeamInfoModel createFromParcel(Parcel source) {
            return new TeamInfoModel(source);
        }

        @Override
        public TeamInfoModel[] newArray(int size) {
            return new TeamInfoModel[size];
        }
    };
}
