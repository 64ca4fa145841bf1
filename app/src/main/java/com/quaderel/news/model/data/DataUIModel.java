/*
 * Gathers display rows for several views into one parcelable object: lists of RoundsUIModel,
 * StatisticUIModel, RankingTypeModel, FifaUIModel and EuroScoreUIModel, plus an int type code from
 * the Type interface. Each list has a getter and setter and may stay null. writeToParcel puts type
 * first and then the five lists, and the Parcel constructor reads them back in that exact order
 * using each element type's CREATOR.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * UI数据
 */
public class DataUIModel implements Parcelable {

    public List<RoundsUIModel> rankingModel;
    public List<StatisticUIModel> personModel;
    public List<RankingTypeModel> rankingTypeModel;
    public List<FifaUIModel> fifaModel;
    public List<EuroScoreUIModel> euroScoreModel;

    public List<EuroScoreUIModel> getEuroScoreModel() {
        return euroScoreModel;
    }

    public void setEuroScoreModel(List<EuroScoreUIModel> euroScoreModel) {
        this.euroScoreModel = euroScoreModel;
    }

    public List<FifaUIModel> getFifaModel() {
        return fifaModel;
    }

    public void setFifaModel(List<FifaUIModel> fifaModel) {
        this.fifaModel = fifaModel;
    }

    /**
     * type 1 当前联赛、杯赛、欧战 积分情况
     * type 2 当前联赛、杯赛、欧战 球员数据 射手榜··
     * type 5 FIFA TEAM
     * type 6 euro_score
     */
    public int type;

    /**
     * The codes run from 0 to 7, and type is parcelled as a raw int, so changing a value changes
     * how an already parcelled instance is read back. TYPE_SCHEDULE, TYPE_RANKING_TYPE and
     * TYPE_STATISTIC_TEAM are codes here that the field comment does not list.
     */
    public interface Type {
        public static final int TYPE_NOTHING = 0;

        public static final int TYPE_RANKING = 1;
        public static final int TYPE_STATISTIC_PLAYER = 2;
        public static final int TYPE_SCHEDULE = 3;
        public static final int TYPE_RANKING_TYPE = 4;
        public static final int TYPE_FIFA_TEAM = 5;
        public static final int TYPE_EURO_SCORE = 6;

        public static final int TYPE_STATISTIC_TEAM = 7;
    }

    /**
     * Nothing ties type to the lists: setting type does not fill or clear any list, and the
     * default is 0, TYPE_NOTHING.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RoundsUIModel> getRankingModel() {
        return rankingModel;
    }

    public List<StatisticUIModel> getPersonModel() {
        return personModel;
    }

    public void setRankingModel(List<RoundsUIModel> rankingModel) {
        this.rankingModel = rankingModel;
    }

    public void setPersonModel(List<StatisticUIModel> personModel) {
        this.personModel = personModel;
    }

    public List<RankingTypeModel> getRankingTypeModel() {
        return rankingTypeModel;
    }

    public void setRankingTypeModel(List<RankingTypeModel> rankingTypeModel) {
        this.rankingTypeModel = rankingTypeModel;
    }

    public DataUIModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and comes back as null, not as an empty list.
        dest.writeInt(this.type);
        dest.writeTypedList(this.rankingModel);
        dest.writeTypedList(this.personModel);
        dest.writeTypedList(this.rankingTypeModel);
        dest.writeTypedList(this.fifaModel);
        dest.writeTypedList(this.euroScoreModel);
    }

    protected DataUIModel(Parcel in) {
        this.type = in.readInt();
        // Each list uses its element class's CREATOR; reading with the wrong one would misalign
        // every later field.
        this.rankingModel = in.createTypedArrayList(RoundsUIModel.CREATOR);
        this.personModel = in.createTypedArrayList(StatisticUIModel.CREATOR);
        this.rankingTypeModel = in.createTypedArrayList(RankingTypeModel.CREATOR);
        this.fifaModel = in.createTypedArrayList(FifaUIModel.CREATOR);
        this.euroScoreModel = in.createTypedArrayList(EuroScoreUIModel.CREATOR);
    }

    public static final Parcelable.Creator<DataUIModel> CREATOR = new Parcelable.Creator<DataUIModel>() {
        @Override
        public DataUIModel createFromParcel(Parcel source) {
            return new DataUIModel(source);
        }

        @Override
        public DataUIModel[] newArray(int size) {
            return new DataUIModel[size];
        }
    };
}
