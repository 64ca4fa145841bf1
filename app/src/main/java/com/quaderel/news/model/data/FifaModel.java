/*
 * Holds one team's FIFA entry as six strings: id, name, logo, rank, and current and previous data,
 * each with a getter and setter. All values, rank included, are kept as text, so any numeric
 * comparison or sort has to parse them first. The strings are parcelled in declaration order and
 * read back in that same order by the Parcel constructor.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FIFA的数据
 */
public class FifaModel implements Parcelable {

    public String team_id;
    public String team_name;
    public String team_logo;
    /**
     * Because rank is stored as a String, sorting it as text would put "10" before "9".
     */
    public String rank;
    public String current_data;
    public String previous_data;

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCurrent_data() {
        return current_data;
    }

    public void setCurrent_data(String current_data) {
        this.current_data = current_data;
    }

    public String getPrevious_data() {
        return previous_data;
    }

    public void setPrevious_data(String previous_data) {
        this.previous_data = previous_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six writeString calls go out in a fixed order. Adding a field means adding it at the
        // same place in both this method and the Parcel constructor, or every later field shifts.
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_logo);
        dest.writeString(this.rank);
        dest.writeString(this.current_data);
        dest.writeString(this.previous_data);
    }

    public FifaModel() {
    }

    protected FifaModel(Parcel in) {
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_logo = in.readString();
        this.rank = in.readString();
        this.current_data = in.readString();
        this.previous_data = in.readString();
    }

    public static final Parcelable.Creator<FifaModel> CREATOR = new Parcelable.Creator<FifaModel>() {
        @Override
        public FifaModel createFromParcel(Parcel source) {
            return new FifaModel(source);
        }

        @Override
        public FifaModel[] newArray(int size) {
            return new FifaModel[size];
        }
    };
}
