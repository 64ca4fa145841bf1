/*
 * Groups one competition's trophy data (a name, an image, a win count and a nested list of
 * TrophyInfoModel entries) and carries it across Android components through Parcel. writeToParcel
 * and the private constructor exchange the same five values in matching order. The nested list is
 * delegated to TrophyInfoModel.CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrophyInfoListModel implements Parcelable {


    public int competition_id;
    public String competition_name;
    public String trophy_img;
    public int times;
    public List<TrophyInfoModel> lists;

    public TrophyInfoListModel(){

    }

    /**
     * Parcel order differs from field declaration order: times comes before trophy_img, as in
     * writeToParcel, so changing one side alone misaligns the stream.
     */
    private TrophyInfoListModel(Parcel in) {
        competition_id = in.readInt();
        competition_name = in.readString();
        times = in.readInt();
        trophy_img = in.readString();
        // Yields a new ArrayList, or null when a null list was written.
        lists = in.createTypedArrayList(TrophyInfoModel.CREATOR);
    }

    public static final Creator<TrophyInfoListModel> CREATOR = new Creator<TrophyInfoListModel>() {
        @Override
        public TrophyInfoListModel createFromParcel(Parcel in) {
            return new TrophyInfoListModel(in);
        }

        @Override
        public TrophyInfoListModel[] newArray(int size) {
            return new TrophyInfoListModel[size];
        }
    };

    public int getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getTrophy_img() {
        return trophy_img;
    }

    public void setTrophy_img(String trophy_img) {
        this.trophy_img = trophy_img;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public List<TrophyInfoModel> getLists() {
        return lists;
    }

    public void setLists(List<TrophyInfoModel> lists) {
        this.lists = lists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(competition_id);
        dest.writeString(competition_name);
        dest.writeInt(times);
        dest.writeString(trophy_img);
        // Each element is written through its own writeToParcel without a class name, which is why
        // the reader must pass TrophyInfoModel.CREATOR.
        dest.writeTypedList(lists);
    }
}
