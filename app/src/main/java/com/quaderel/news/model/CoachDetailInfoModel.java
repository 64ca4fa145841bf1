/*
 * Bundles everything shown about a coach: base_info, a CoachEntity as team_info, and lists of
 * trophies, career steps and injuries, passed between components as a Parcelable. The two single
 * objects are written with writeParcelable and the three lists with writeTypedList. The Parcel
 * constructor rebuilds them in the same order, using each element type's CREATOR. injury_info is
 * parceled like the others but has no getter or setter, so code reaches it through the public
 * field.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoachDetailInfoModel implements Parcelable {
    public PlayerInfoModel base_info;
    public CoachEntity    team_info;
    public List<TrophyInfoListModel> trophy_info;
    public List<CareerModel> career_info;
    public List<InjuryInfoModel> injury_info;

    public List<CareerModel> getCareer_info() {
        return career_info;
    }

    public void setCareer_info(List<CareerModel> career_info) {
        this.career_info = career_info;
    }

    public List<TrophyInfoListModel> getTrophy_info() {
        return trophy_info;
    }

    public void setTrophy_info(List<TrophyInfoListModel> trophy_info) {
        this.trophy_info = trophy_info;
    }

    public CoachEntity getTeam_info() {
        return team_info;
    }

    public void setTeam_info(CoachEntity team_info) {
        this.team_info = team_info;
    }

    public PlayerInfoModel getBase_info() {
        return base_info;
    }

    public void setBase_info(PlayerInfoModel base_info) {
        this.base_info = base_info;
    }

    public CoachDetailInfoModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.base_info, flags);
        dest.writeParcelable(this.team_info, flags);
        // writeTypedList writes the size and then each element without its class name. A null list
        // is written as -1, and createTypedArrayList returns null for it, so an empty list and a
        // null list stay distinct.
        dest.writeTypedList(this.trophy_info);
        dest.writeTypedList(this.career_info);
        dest.writeTypedList(this.injury_info);
    }

    protected CoachDetailInfoModel(Parcel in) {
        this.base_info = in.readParcelable(PlayerInfoModel.class.getClassLoader());
        this.team_info = in.readParcelable(CoachEntity.class.getClassLoader());
        this.trophy_info = in.createTypedArrayList(TrophyInfoListModel.CREATOR);
        this.career_info = in.createTypedArrayList(CareerModel.CREATOR);
        this.injury_info = in.createTypedArrayList(InjuryInfoModel.CREATOR);
    }

    public static final Creator<CoachDetailInfoModel> CREATOR = new Creator<CoachDetailInfoModel>() {
        @Override
        public CoachDetailInfoModel createFromParcel(Parcel source) {
            return new CoachDetailInfoModel(source);
        }

        @Override
        public CoachDetailInfoModel[] newArray(int size) {
            return new CoachDetailInfoModel[size];
        }
    };
}
