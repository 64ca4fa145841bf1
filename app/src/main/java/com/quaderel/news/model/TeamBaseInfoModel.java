/*
 * Holds one team's basic profile fields, including a player's position and shirt number in that
 * team, and moves them between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must stay in lockstep. CREATOR calls the constructor, which reads values back in
 * exactly the order they were written, so any new field must be added at the same spot on both
 * sides.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamBaseInfoModel implements Parcelable {

    public int team_id;
    public String team_name;
    public String position;
    public int shirtnumber;
    public String team_en_name;
    public String team_img;
    public String country_img;
    public String channel_id;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Leaves the int fields at 0 and every String null until they are set.
     */
    public TeamBaseInfoModel() {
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(int shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getTeam_en_name() {
        return team_en_name;
    }

    public void setTeam_en_name(String team_en_name) {
        this.team_en_name = team_en_name;
    }

    public String getTeam_img() {
        return team_img;
    }

    public void setTeam_img(String team_img) {
        this.team_img = team_img;
    }

    public String getCountry_img() {
        return country_img;
    }

    public void setCountry_img(String country_img) {
        this.country_img = country_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order differs from declaration order: team_img and country_img come before
        // shirtnumber. The constructor mirrors this. Reading in declaration order instead would
        // take the shirt number's int slot as a string and shift every later field.
        dest.writeInt(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.position);
        dest.writeString(this.team_img);
        dest.writeString(this.country_img);
        dest.writeInt(this.shirtnumber);
        dest.writeString(this.team_en_name);
        dest.writeString(this.channel_id);
    }

    /**
     * Reads in write order. A null String written by writeString comes back as null, so nullable
     * fields survive the round trip unchanged.
     */
    protected TeamBaseInfoModel(Parcel in) {
        this.team_id = in.readInt();
        this.team_name = in.readString();
        this.position = in.readString();
        this.team_img = in.readString();
        this.country_img = in.readString();
        this.shirtnumber = in.readInt();
        this.team_en_name = in.readString();
        this.channel_id = in.readString();
    }

    /**
     * Static field the Parcel framework looks up by name. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<TeamBaseInfoModel> CREATOR = new Creator<TeamBaseInfoModel>() {
        @Override
        public TeamBaseInfoModel createFromParcel(Parcel source) {
            return new TeamBaseInfoModel(source);
        }

        @Override
        public TeamBaseInfoModel[] newArray(int size) {
            return new TeamBaseInfoModel[size];
        }
    };
}
