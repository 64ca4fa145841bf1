/*
 * Holds the two teams' line-ups for a match together with a flag and four strings for venue,
 * referee, weather and temperature, and parcels them in declaration order. The Parcel constructor
 * is private and reached only through CREATOR, so that is the only route from a Parcel to this
 * model.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阵容绘制model
 */
public class MatchFormationModel implements Parcelable {

    public MatchTeamModel team_A;

    public MatchTeamModel team_B;

    /**
     * 是否开启阵容模块
     */
    public boolean formationFlag;
    /**
     * 比赛地点
     */
    public String venue_name;

    /**
     * 裁判
     */
    public String referee;

    /**
     * 天气
     */
    public String weather;
    /**
     * 温度
     */
    public String temperature;


    public MatchFormationModel() {
    }

    /**
     * Reads team_A, team_B, the flag byte and the four strings in the order writeToParcel writes
     * them; a team written as null comes back null.
     */
    private MatchFormationModel(Parcel in) {
        this.team_A = in.readParcelable(MatchTeamModel.class.getClassLoader());
        this.team_B = in.readParcelable(MatchTeamModel.class.getClassLoader());
        this.formationFlag = in.readByte() != 0;
        this.venue_name = in.readString();
        this.referee = in.readString();
        this.weather = in.readString();
        this.temperature = in.readString();
    }

    public MatchTeamModel getTeam_A() {
        return team_A;
    }

    public void setTeam_A(MatchTeamModel team_A) {
        this.team_A = team_A;
    }

    public MatchTeamModel getTeam_B() {
        return team_B;
    }

    public void setTeam_B(MatchTeamModel team_B) {
        this.team_B = team_B;
    }

    public boolean isFormationFlag() {
        return formationFlag;
    }

    public void setFormationFlag(boolean formationFlag) {
        this.formationFlag = formationFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Teams are written with flag value 0, so the flags given by the caller do not reach
        // MatchTeamModel.writeToParcel.
        dest.writeParcelable(this.team_A, 0);
        dest.writeParcelable(this.team_B, 0);
        dest.writeByte(this.formationFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.venue_name);
        dest.writeString(this.referee);
        dest.writeString(this.weather);
        dest.writeString(this.temperature);
    }

    public static final Parcelable.Creator<MatchFormationModel> CREATOR = new Parcelable.Creator<MatchFormationModel>() {
        @Override
        public MatchFormationModel createFromParcel(Parcel source) {
            return new MatchFormationModel(source);
        }

        @Override
        public MatchFormationModel[] newArray(int size) {
            return new MatchFormationModel[size];
        }
    };

}
