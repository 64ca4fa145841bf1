/*
 * Holds one player entry: an id, a person string, a shirt number and x and y position strings, and
 * parcels them in declaration order. Positions are kept as strings, so any numeric use has to
 * parse them outside this class.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 球员
 */
public class MatchPersonModel implements Parcelable {

    public int person_id;

    public String person;

    public int shirtnumber;

    public String position_x;

    public String position_y;

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public int getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(int shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getPosition_x() {
        return position_x;
    }

    public void setPosition_x(String position_x) {
        this.position_x = position_x;
    }

    public String getPosition_y() {
        return position_y;
    }

    public void setPosition_y(String position_y) {
        this.position_y = position_y;
    }

    public MatchPersonModel() {
    }

    /**
     * Private, so a Parcel becomes this model only via CREATOR; reads person_id, person,
     * shirtnumber, position_x and position_y in the order writeToParcel writes them.
     */
    private MatchPersonModel(Parcel in) {
        this.person_id = in.readInt();
        this.person = in.readString();
        this.shirtnumber = in.readInt();
        this.position_x = in.readString();
        this.position_y = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings alternate here; the read side consumes values by position, so swapping
        // an int write with a string write would misread every later field.
        dest.writeInt(this.person_id);
        dest.writeString(this.person);
        dest.writeInt(this.shirtnumber);
        dest.writeString(this.position_x);
        dest.writeString(this.position_y);
    }

    public static final Parcelable.Creator<MatchPersonModel> CREATOR = new Parcelable.Creator<MatchPersonModel>() {
        @Override
        public MatchPersonModel createFromParcel(Parcel source) {
            return new MatchPersonModel(source);
        }

        @Override
        public MatchPersonModel[] newArray(int size) {
            return new MatchPersonModel[size];
        }
    };
}
