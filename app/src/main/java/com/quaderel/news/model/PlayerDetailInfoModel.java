/*
 * Parcelable bundle of a player's detail: base info, team info, and lists of trophy, transfer and
 * injury records. Accessors read and replace each part. writeToParcel writes the two single
 * objects with writeParcelable and the three lists with writeTypedList, and the private Parcel
 * constructor reads them back in that order, so it can only be reached through CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 球员介绍
 */

public class PlayerDetailInfoModel implements Parcelable {

    public PlayerInfoModel base_info;
    public TeamBaseInfoModel team_info;
    public List<TrophyInfoListModel> trophy_info;
    public List<TransferInfoModel> transfer_info;
    public List<InjuryInfoModel> injury_info;

    public PlayerInfoModel getBase_info() {
        return base_info;
    }

    public void setBase_info(PlayerInfoModel base_info) {
        this.base_info = base_info;
    }

    public TeamBaseInfoModel getTeam_info() {
        return team_info;
    }

    public void setTeam_info(TeamBaseInfoModel team_info) {
        this.team_info = team_info;
    }

    public List<TrophyInfoListModel> getTrophy_info() {
        return trophy_info;
    }

    public void setTrophy_info(List<TrophyInfoListModel> trophy_info) {
        this.trophy_info = trophy_info;
    }

    public List<TransferInfoModel> getTransfer_info() {
        return transfer_info;
    }

    public void setTransfer_info(List<TransferInfoModel> transfer_info) {
        this.transfer_info = transfer_info;
    }

    public List<InjuryInfoModel> getInjury_info() {
        return injury_info;
    }

    public void setInjury_info(List<InjuryInfoModel> injury_info) {
        this.injury_info = injury_info;
    }

    public PlayerDetailInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Single objects carry their class name, so they can be null and are rebuilt with a class
        // loader, while lists carry no names and need each element type's CREATOR.
        dest.writeParcelable(this.base_info, 0);
        dest.writeParcelable(this.team_info, 0);
        dest.writeTypedList(this.trophy_info);
        dest.writeTypedList(this.transfer_info);
        dest.writeTypedList(this.injury_info);
    }

    /**
     * Being private means subclasses cannot chain to it, so CREATOR is the only way in.
     */
    private PlayerDetailInfoModel(Parcel in) {
        this.base_info = in.readParcelable(PlayerInfoModel.class.getClassLoader());
        this.team_info = in.readParcelable(TeamBaseInfoModel.class.getClassLoader());
        // createTypedArrayList returns null when the writer stored a null list, so each list field
        // may be null after unparceling.
        this.trophy_info = in.createTypedArrayList(TrophyInfoListModel.CREATOR);
        this.transfer_info = in.createTypedArrayList(TransferInfoModel.CREATOR);
        this.injury_info = in.createTypedArrayList(InjuryInfoModel.CREATOR);
    }

    public static final Parcelable.Creator<PlayerDetailInfoModel> CREATOR = new Parcelable.Creator<PlayerDetailInfoModel>() {
        @Override
        public PlayerDetailInfoModel createFromParcel(Parcel source) {
            return new PlayerDetailInfoModel(source);
        }

        @Override
        public PlayerDetailInfoModel[] newArray(int size) {
            return new PlayerDetailInfoModel[size];
        }
    };
}
