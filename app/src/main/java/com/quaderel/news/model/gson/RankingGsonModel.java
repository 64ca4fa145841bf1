/*
 * Models one ranking entry or ranking tab, and also a group of them, since data and customTab are
 * lists of RankingGsonModel and entries can nest. Besides its configuration fields (id, label,
 * api, flags, competition, title, logo), it carries values marked as stored within a module:
 * itemType, sub-tabs, a season, the season name and id, and index/position counters. Equality is
 * decided by id alone. Parceling writes every field except isSpecial in one fixed order, and the
 * Parcel constructor reads them back in that order, recursing through CREATOR for the nested
 * lists.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.SeasonModel;
import com.quaderel.news.model.data.RankingTabModel;

import java.util.List;

public class RankingGsonModel implements Parcelable {
    public long id;
    public String label;
    public String api;
    public boolean assists;
    public String schedule;
    public boolean division;
    public int competition_id;
    public String special;
    public String last_modify;
    public int reposition;

    public String title;
    public String logo;
    // 模块内数据
    public List<RankingGsonModel> data;

    /**
     * Same element type as data, and parceled right after it with the same CREATOR. It has no
     * accessors, so it is read and written only through the field.
     */
    public List<RankingGsonModel> customTab;

    //模块内储存
    public int itemType;
    //模块内储存
    public List<RankingTabModel> sub_tabs;
    //模块内储存
    public SeasonModel season;
    //模块内储存
    public String season_name;
    //模块内储存（相同赛事不同赛季）
    public String season_id;
    /**
     * Left out of writeToParcel and the Parcel constructor, so a copy rebuilt from a parcel has it
     * false whatever the source held.
     */
    public boolean isSpecial;
    public int index;
    public int position;
    public int first_tip;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RankingGsonModel> getData() {
        return data;
    }

    public void setData(List<RankingGsonModel> data) {
        this.data = data;
    }


    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isAssists() {
        return assists;
    }

    public void setAssists(boolean assists) {
        this.assists = assists;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public boolean isDivision() {
        return division;
    }

    public void setDivision(boolean division) {
        this.division = division;
    }

    public int getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getSpecial() {
        return special;
    }

    public String getLast_modify() {
        return last_modify;
    }

    public void setLast_modify(String last_modify) {
        this.last_modify = last_modify;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public int getFirst_tip() {
        return first_tip;
    }

    public void setFirst_tip(int first_tip) {
        this.first_tip = first_tip;
    }

    public int getReposition() {
        return reposition;
    }

    public void setReposition(int reposition) {
        this.reposition = reposition;
    }

    /**
     * Replaces the list reference outright. No getter exists, so the value is read directly from
     * the field.
     */
    public void setSub_tabs(List<RankingTabModel> tabModels) {
        sub_tabs = tabModels;
    }

    public SeasonModel getSeason() {
        return season;
    }

    public void setSeason(SeasonModel season) {
        this.season = season;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Two entries are equal when their ids match, regardless of every other field. For example, an
     * entry with id 12 and label A equals one with id 12 and label B, so List.contains, indexOf
     * and remove find entries by id.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference returns true before any type check or field access.
        if (this == obj) return true;
        else if (obj != null && obj instanceof RankingGsonModel) {
            RankingGsonModel mModel = (RankingGsonModel) obj;
            // Compares the primitive long ids with ==, so no null handling is needed for the id
            // itself.
            return mModel.id == this.id;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.assists ? (byte) 1 : (byte) 0);
        dest.writeString(this.schedule);
        dest.writeByte(this.division ? (byte) 1 : (byte) 0);
        dest.writeInt(this.competition_id);
        dest.writeString(this.special);
        dest.writeString(this.last_modify);
        dest.writeInt(this.reposition);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        // writeTypedList calls writeToParcel on each element, so nested entries and their own
        // nested lists are written recursively. A null list becomes length -1.
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.customTab);
        dest.writeInt(this.itemType);
        dest.writeTypedList(this.sub_tabs);
        // season is written with its class name, so a null season reads back as null.
        dest.writeParcelable(this.season, flags);
        dest.writeString(this.season_name);
        dest.writeString(this.season_id);
        dest.writeInt(this.index);
        dest.writeInt(this.position);
        dest.writeInt(this.first_tip);
    }

    public RankingGsonModel() {
    }

    protected RankingGsonModel(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        this.api = in.readString();
        // Any nonzero byte reads as true, mirroring the 1 or 0 written for assists and division.
        this.assists = in.readByte() != 0;
        this.schedule = in.readString();
        this.division = in.readByte() != 0;
        this.competition_id = in.readInt();
        this.special = in.readString();
        this.last_modify = in.readString();
        this.reposition = in.readInt();
        this.title = in.readString();
        this.logo = in.readString();
        // Rebuilds nested entries through this class's own CREATOR. Each element's full field
        // layout, including its own lists, is read before customTab begins.
        this.data = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.customTab = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.itemType = in.readInt();
        this.sub_tabs = in.createTypedArrayList(RankingTabModel.CREATOR);
        this.season = in.readParcelable(SeasonModel.class.getClassLoader());
        this.season_name = in.readString();
        this.season_id = in.readString();
        this.index = in.readInt();
        this.position = in.readInt();
        // first_tip is the last value written, so reading stops here and isSpecial stays at its
        // default false.
        this.first_tip = in.readInt();
    }

    public static final Creator<RankingGsonModel> CREATOR = new Creator<RankingGsonModel>() {
        @Override
        public RankingGsonModel createFromParcel(Parcel source) {
            return new RankingGsonModel(source);
        }

        @Override
        public RankingGsonModel[] newArray(int size) {
            return new RankingGsonModel[size];
        }
    };
}
