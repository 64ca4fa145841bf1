/*
 * Holds a coach's profile: ids for the person, nationality and team, en_name and name, birth date,
 * type, team name and three image strings. It is Parcelable, so writeToParcel and the private
 * Parcel constructor must agree on field order. Outside this class, CREATOR is the only route for
 * rebuilding one from a Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoachEntity implements Parcelable {

    /**
     * Numeric ids are ints, so an unset id reads as 0, while unset string fields stay null.
     */
    public int person_id;
    public String en_name;
    public String name;
    public int nationality_id;
    /**
     * date_of_birth is kept as the raw String it was set with, and no date parsing happens here.
     */
    public String date_of_birth;
    public String type;
    public String team_name;
    public String team_img;
    public String nationality_img;
    public String person_img;
    public int team_id;

    public String getPerson_img() {
        return person_img;
    }

    public void setPerson_img(String person_img) {
        this.person_img = person_img;
    }

    public String getTeam_img() {
        return team_img;
    }

    public void setTeam_img(String team_img) {
        this.team_img = team_img;
    }

    public String getNationality_img() {
        return nationality_img;
    }

    public void setNationality_img(String nationality_img) {
        this.nationality_img = nationality_img;
    }

    public CoachEntity() {

    }

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNationality_id() {
        return nationality_id;
    }

    public void setNationality_id(int nationality_id) {
        this.nationality_id = nationality_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, String, String, int, six Strings, int, and the constructor below
        // reads exactly this sequence. Swapping two String fields in one method alone would
        // silently swap their values rather than fail.
        dest.writeInt(this.person_id);
        dest.writeString(this.en_name);
        dest.writeString(this.name);
        dest.writeInt(this.nationality_id);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.type);
        dest.writeString(this.team_name);
        dest.writeString(this.team_img);
        dest.writeString(this.nationality_img);
        dest.writeString(this.person_img);
        dest.writeInt(this.team_id);
    }

    /**
     * Private, so that outside this class, instances built from a Parcel only come through
     * CREATOR.createFromParcel.
     */
    private CoachEntity(Parcel in) {
        this.person_id = in.readInt();
        this.en_name = in.readString();
        this.name = in.readString();
        this.nationality_id = in.readInt();
        this.date_of_birth = in.readString();
        this.type = in.readString();
        this.team_name = in.readString();
        this.team_img = in.readString();
        this.nationality_img = in.readString();
        this.person_img = in.readString();
        this.team_id = in.readInt();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<CoachEntity> CREATOR = new Parcelable.Creator<CoachEntity>() {
        @Override
        public CoachEntity createFromParcel(Parcel source) {
            return new CoachEntity(source);
        }

        @Override
        public CoachEntity[] newArray(int size) {
            return new CoachEntity[size];
        }
    };
}
