/*
 * Gathers the data for one match detail: the match itself, several sub-models, a few strings, live
 * stream lists, a room value and tips, and lets the whole tree travel through an Android Parcel.
 * Each nested object parcels itself: writeToParcel hands it to writeParcelable or writeTypedList,
 * and the Parcel constructor reads it back in the same order with that type's class loader or
 * CREATOR. Two pairs share a type, matchSample with sample and matchLiving with living, and each
 * member of a pair is written and read on its own.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnodor.news.core.model.MatchAnalysisModel;
import com.alnodor.news.core.model.MatchModel;
import com.alnodor.news.core.model.MatchOddsModel;
import com.alnodor.news.core.model.MatchSKModel;

import java.util.List;

/**
 * 比赛详情model
 */
public class MatchDetailModel implements Parcelable {


    public MatchModel matchSample;

    public MatchSKModel matchSK;

    public MatchOddsModel matchOdds;

    public MatchFormationModel matchFormation;

    public MatchAnalysisModel matchAnalysis;

    public String lottery_url;

    public String soc_url;

    public List<MatchLiveModel> matchLiving;

    public MatchModel sample;

    public List<MatchLiveModel> living;

    public String coverage;

    public ChatRoomStateModel room;

    public MatchTipsModel tips;

    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public MatchModel getMatchSample() {
        return matchSample;
    }

    public void setMatchSample(MatchModel matchSample) {
        this.matchSample = matchSample;
    }

    public MatchSKModel getMatchSK() {
        return matchSK;
    }

    public void setMatchSK(MatchSKModel matchSK) {
        this.matchSK = matchSK;
    }

    public MatchFormationModel getMatchFormation() {
        return matchFormation;
    }

    public void setMatchFormation(MatchFormationModel matchFormation) {
        this.matchFormation = matchFormation;
    }

    public MatchAnalysisModel getMatchAnalysis() {
        return matchAnalysis;
    }

    public void setMatchAnalysis(MatchAnalysisModel matchAnalysis) {
        this.matchAnalysis = matchAnalysis;
    }

    public List<MatchLiveModel> getMatchLiving() {
        return matchLiving;
    }

    public void setMatchLiving(List<MatchLiveModel> matchLiving) {
        this.matchLiving = matchLiving;
    }

    public MatchOddsModel getMatchOdds() {
        return matchOdds;
    }

    public void setMatchOdds(MatchOddsModel matchOdds) {
        this.matchOdds = matchOdds;
    }

    public MatchDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its contents and accepts null, so
        // any of these members may be absent; flags is passed on to each nested writeToParcel.
        dest.writeParcelable(this.matchSample, flags);
        dest.writeParcelable(this.matchSK, flags);
        dest.writeParcelable(this.matchOdds, flags);
        dest.writeParcelable(this.matchFormation, flags);
        dest.writeParcelable(this.matchAnalysis, flags);
        dest.writeString(this.lottery_url);
        dest.writeString(this.soc_url);
        // A stream list is written as a size and then each MatchLiveModel; the layout is
        // positional, so matchLiving must stay before sample, and living after it.
        dest.writeTypedList(this.matchLiving);
        dest.writeParcelable(this.sample, flags);
        dest.writeTypedList(this.living);
        dest.writeString(this.coverage);
        dest.writeParcelable(this.room, flags);
        dest.writeParcelable(this.tips, flags);
    }

    protected MatchDetailModel(Parcel in) {
        // readParcelable needs a class loader that can find the concrete class named in the
        // Parcel; each line passes the loader of the field's declared type.
        this.matchSample = in.readParcelable(MatchModel.class.getClassLoader());
        this.matchSK = in.readParcelable(MatchSKModel.class.getClassLoader());
        this.matchOdds = in.readParcelable(MatchOddsModel.class.getClassLoader());
        this.matchFormation = in.readParcelable(MatchFormationModel.class.getClassLoader());
        this.matchAnalysis = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        this.lottery_url = in.readString();
        this.soc_url = in.readString();
        // Uses MatchLiveModel.CREATOR directly, so the list holds exactly that type, and a list
        // written as null reads back as null.
        this.matchLiving = in.createTypedArrayList(MatchLiveModel.CREATOR);
        this.sample = in.readParcelable(MatchModel.class.getClassLoader());
        this.living = in.createTypedArrayList(MatchLiveModel.CREATOR);
        this.coverage = in.readString();
        this.room = in.readParcelable(ChatRoomStateModel.class.getClassLoader());
        this.tips = in.readParcelable(MatchTipsModel.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild a MatchDetailModel, with all its nested models, from a
     * Parcel.
     */
    public static final Creator<MatchDetailModel> CREATOR = new Creator<MatchDetailModel>() {
        @Override
        public MatchDetailModel createFromParcel(Parcel source) {
            return new MatchDetailModel(source);
        }

        @Override
        public MatchDetailModel[] newArray(int size) {
            return new MatchDetailModel[size];
        }
    };
}
