/*
 * Records one injury entry for a team: team id, name, logo and link, a type, and start, expected
 * end and end dates held as strings. The fields are public and also have getters and setters. The
 * Parcel constructor is private, so instances come from a Parcel only through CREATOR;
 * writeToParcel and that constructor share one fixed order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InjuryInfoModel implements Parcelable {
    /**
     * Defaults to 0 when not set, since it is a primitive int.
     */
    public int team_id;
    public String team_name;
    public String type;

    /**
     * Dates are kept as raw strings, so no format is checked or parsed here, and any of them may
     * be null.
     */
    public String start_date;
    public String expected_end_date;
    public String end_date;
    public String team_logo;

    public String team_href;


    public InjuryInfoModel() {}

    /**
     * Private, so only CREATOR can build an instance from a Parcel; it reads team_id as an int,
     * then the seven strings in declaration order.
     */
    private InjuryInfoModel(Parcel in) {
        this.team_id = in.readInt();
        this.team_name = in.readString();
        this.type = in.readString();
        this.start_date = in.readString();
        this.expected_end_date = in.readString();
        this.end_date = in.readString();
        this.team_logo = in.readString();
        this.team_href = in.readString();
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getExpected_end_date() {
        return expected_end_date;
    }

    public void setExpected_end_date(String expected_end_date) {
        this.expected_end_date = expected_end_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_href() {
        return team_href;
    }

    public void setTeam_href(String team_href) {
        this.team_href = team_href;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // team_id goes first as an int, then the seven strings from team_name to team_href; the
        // private constructor reads them in this same order.
        dest.writeInt(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.type);
        dest.writeString(this.start_date);
        dest.writeString(this.expected_end_date);
        dest.writeString(this.end_date);
        dest.writeString(this.team_logo);
        dest.writeString(this.team_href);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InjuryInfoModel> CREATOR = new Creator<InjuryInfoModel>() {
        @Override
        public InjuryInfoModel createFromParcel(Parcel source) {
            // The anonymous CREATOR class is nested in InjuryInfoModel, so it may call the private
            // constructor.
            return new InjuryInfoModel(source);
        }

        @Override
        public InjuryInfoModel[] newArray(int size) {
            return new InjuryInfoModel[size];
        }
    };
}
