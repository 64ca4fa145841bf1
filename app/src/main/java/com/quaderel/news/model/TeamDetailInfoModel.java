/*
 * Bundles a team's base info with its trophy list so both can be passed together as one Parcel.
 * Each child type handles its own parceling.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamDetailInfoModel implements Parcelable {

    public TeamInfoModel base_info;
    public List<TrophyInfoListModel> trophy_info;

    public TeamDetailInfoModel() {
    }

    public TeamInfoModel getBase_info() {
        return base_info;
    }

    public void setBase_info(TeamInfoModel base_info) {
        this.base_info = base_info;
    }

    public List<TrophyInfoListModel> getTrophy_info() {
        return trophy_info;
    }

    public void setTrophy_info(List<TrophyInfoListModel> trophy_info) {
        this.trophy_info = trophy_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the object so readParcelable can rebuild
        // it. A null base_info is written as a null marker and read back as null.
        dest.writeParcelable(this.base_info, 0);
        // writeTypedList records the size, or a null marker, and then each element without a class
        // name. That is why the reader must supply TrophyInfoListModel.CREATOR directly.
        dest.writeTypedList(trophy_info);
    }

    private TeamDetailInfoModel(Parcel in) {
        // The class loader comes from TeamInfoModel so the nested class can be resolved while
        // unparceling.
        this.base_info = in.readParcelable(TeamInfoModel.class.getClassLoader());
        this.trophy_info = in.createTypedArrayList(TrophyInfoListModel.CREATOR);
    }

    public static final Creator<TeamDetailInfoModel> CREATOR = new Creator<TeamDetailInfoModel>() {
        @Override
        public TeamDetailInfoModel createFromParcel(Parcel source) {
            return new TeamDetailInfoModel(source);
        }

        @Override
        public TeamDetailInfoModel[] newArray(int size) {
            return new TeamDetailInfoModel[size];
        }
    };
}
