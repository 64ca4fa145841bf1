/*
 * Describes one squad member, player or coach, with profile data such as nationality, birth date,
 * height, weight and goals, and moves it through a Parcel. memberType tells the two roles apart
 * and defaults to player. The no-argument constructor sets shirtnumber to -1. All sixteen fields
 * are written and read in one fixed order that starts with memberType and differs from declaration
 * order, so both sides must be edited together.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamMemberModel implements Parcelable {

    /**
     * Values for memberType: 0 marks a player and 1 a coach.
     */
    public static final int MEMBER_TYPE_PLAYER = 0;
    public static final int MEMBER_TYPE_COACH = 1;

    public int person_id;
    public String name;
    public int shirtnumber;
    public int goals;
    /**
     * type is a free String separate from memberType. The two are set independently, and nothing
     * here keeps them consistent.
     */
    public String type;
    public int memberType = MEMBER_TYPE_PLAYER; // 默认 "0" 表示该对象是一个球员， "1" 表示该对象是一个教练
    public String person_img;
    public String scheme;
    public String nationality;
    public String nationality_img;
    public String date_of_birth;
    /**
     * height, weight and date_of_birth are kept as the raw strings received, with no units or
     * parsing applied.
     */
    public String height;
    public String weight;
    public String foot;
    public int age;
    public String team_name;

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(int shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getPerson_img() {
        return person_img;
    }

    public void setPerson_img(String person_img) {
        this.person_img = person_img;
    }

    /**
     * shirtnumber starts at -1 instead of the int default 0, so an unset number reads as -1. The
     * memberType assignment repeats the field initializer.
     */
    public TeamMemberModel() {
        memberType = MEMBER_TYPE_PLAYER;
        shirtnumber = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // memberType goes first, and the constructor reads it first. The ints are written as plain
        // ints, so a default goals of 0 and a shirtnumber of -1 both survive the round trip.
        dest.writeInt(this.memberType);
        dest.writeInt(this.person_id);
        dest.writeString(this.name);
        dest.writeInt(this.shirtnumber);
        dest.writeInt(this.goals);
        dest.writeString(this.type);
        dest.writeString(this.person_img);
        dest.writeString(this.scheme);
        dest.writeString(this.nationality);
        dest.writeString(this.nationality_img);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.foot);
        dest.writeInt(this.age);
        dest.writeString(this.team_name);
    }

    /**
     * This constructor does not run the no-argument one, so every field, including memberType and
     * shirtnumber, comes only from the Parcel.
     */
    protected TeamMemberModel(Parcel in) {
        this.memberType = in.readInt();
        this.person_id = in.readInt();
        this.name = in.readString();
        this.shirtnumber = in.readInt();
        this.goals = in.readInt();
        this.type = in.readString();
        this.person_img = in.readString();
        this.scheme = in.readString();
        this.nationality = in.readString();
        this.nationality_img = in.readString();
        this.date_of_birth = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.foot = in.readString();
        this.age = in.readInt();
        this.team_name = in.readString();
    }

    public static final Creator<TeamMemberModel> CREATOR = new Creator<TeamMemberModel>() {
        @Override
        public TeamMemberModel createFromParcel(Parcel source) {
            return new TeamMemberModel(source);
        }

        @Override
        public TeamMemberModel[] newArray(int size) {
            return new TeamMemberModel[size];
        }
    };
}
