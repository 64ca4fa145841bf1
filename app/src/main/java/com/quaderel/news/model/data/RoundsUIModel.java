/*
 * Describes one row of a schedule list: type picks the kind of row from RoundsType, and the other
 * fields carry what that row needs, such as a DataModel, a header array, a title or a list of
 * rounds. Each constructor fills only the fields for one kind of row and leaves the rest null or
 * zero. The setters let a caller adjust a row after creation. writeToParcel and the Parcel
 * constructor move the data model, header, rounds, title and five int codes in one fixed order.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 赛程UI
 */

public class RoundsUIModel implements Parcelable {

    public DataModel mDataModel;
    public String[] header;
    public List<DataScheduleModel.ScheduleRoundsModel> rounds;
    public String title;
    /**
     * Compared against the RoundsType constants; the no-arg constructor leaves 0 here, which
     * equals TYPE_TITLE, so an unset row counts as a title row.
     */
    public int type;
    /**
     * Holds a MatchType value; when never set it stays 0, the same as MatchType.TYPE_NORMAL.
     */
    public int matchType;
    public int titleType;
    public int matchLevelType;
    public int matchColorType;
    public int knockOutShow; //树状结构类型 子标题是否选中
    public List<DataModel> mTreeDataModel;


    public RoundsUIModel() {
    }

    public RoundsUIModel(DataModel dataModel, int type) {
        mDataModel = dataModel;
        this.type = type;
    }

    public RoundsUIModel(DataModel dataModel, int type, int matchType) {
        mDataModel = dataModel;
        this.type = type;
        this.matchType = matchType;
    }

    public RoundsUIModel(String title, int type) {
        this.title = title;
        this.type = type;
    }


    /**
     * The only constructor that sets matchColorType; the others leave it at 0, which equals
     * MatchColorType.TYPE_NORMAL.
     */
    public RoundsUIModel(DataModel dataModel, int type, int matchType, int matchColorType) {
        mDataModel = dataModel;
        this.type = type;
        this.matchType = matchType;
        this.matchColorType = matchColorType;

    }

    public RoundsUIModel(String[] header, int type) {
        this.header = header;
        this.type = type;
    }

    public RoundsUIModel(String title, int type, int titleType) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
    }

    /**
     * knockOutShow takes a KnockOutShow value; building through the three-argument title
     * constructor instead leaves it at 0, the GONE value.
     */
    public RoundsUIModel(String title, int type, int titleType, int knockOutShow) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
        this.knockOutShow = knockOutShow;
    }

    public RoundsUIModel(String[] header, String title, int type, int titleType) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
        this.header = header;
    }

    public RoundsUIModel(List<DataScheduleModel.ScheduleRoundsModel> rounds, int type, int matchType) {
        this.rounds = rounds;
        this.type = type;
        this.matchType = matchType;
    }

    /**
     * Fills mTreeDataModel instead of mDataModel, so mDataModel stays null for this kind of row.
     */
    public RoundsUIModel(int type, int matchType, List<DataModel> list) {
        this.type = type;
        this.matchType = matchType;
        this.mTreeDataModel = list;
    }

    public void setDataModel(DataModel dataModel) {
        mDataModel = dataModel;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMatchLevelType(int matchLevelType) {
        this.matchLevelType = matchLevelType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class with the object so readParcelable can rebuild
        // it; the constructor passes DataModel's class loader for that lookup.
        dest.writeParcelable(this.mDataModel, flags);
        dest.writeStringArray(this.header);
        dest.writeTypedList(this.rounds);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.matchType);
        dest.writeInt(this.titleType);
        dest.writeInt(this.matchLevelType);
        dest.writeInt(this.matchColorType);
    }

    protected RoundsUIModel(Parcel in) {
        // Reads must follow writeToParcel exactly: parcelable, string array, typed list, title,
        // then the ints in the same order, because the Parcel stores no field names.
        this.mDataModel = in.readParcelable(DataModel.class.getClassLoader());
        this.header = in.createStringArray();
        this.rounds = in.createTypedArrayList(DataScheduleModel.ScheduleRoundsModel.CREATOR);
        this.title = in.readString();
        this.type = in.readInt();
        this.matchType = in.readInt();
        this.titleType = in.readInt();
        this.matchLevelType = in.readInt();
        this.matchColorType = in.readInt();
    }

    public static final Creator<RoundsUIModel> CREATOR = new Creator<RoundsUIModel>() {
        @Override
        public RoundsUIModel createFromParcel(Parcel source) {
            return new RoundsUIModel(source);
        }

        @Override
        public RoundsUIModel[] newArray(int size) {
            return new RoundsUIModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 类型
     */
    public interface RoundsType {
        //标题
        int TYPE_TITLE = 0;
        //赛事
        int TYPE_MATCH = 1;
        //常规分组
        int TYPE_REGULAR = 2;
        //描述信息
        int TYPE_DESCRIPTION = 3;
        //常规分组标题
        int TYPE_REGULAR_PARAM_TITLE = 4;
        //树状
        int TYPE_TREE_MATCH = 5;//比赛
        int TYPE_TREE_MATCH_CHANGE_BT = 6;//筛选区域两个button
    }

    /**
     * 上下区域
     */
    public interface MatchType {
        int TYPE_NORMAL = 0;
        int TYPE_TOTAL = 1;
    }

    /**
     * title 文字
     */
    public interface TitleType {
        int TYPE_PRIMARY = 0;
        int TYPE_MINOR = 1;
    }

    public interface MatchLevelType {
        /**
         * Unlike the other code groups this one starts at -1, so 0 already means TYPE_RELEGATION,
         * and a row that never calls setMatchLevelType carries that value.
         */
        int TYPE_TOP = -1;
        int TYPE_RELEGATION = 0;
        int TYPE_DEMOTION = 1;

    }

    public interface MatchColorType {
        /**
         * 正常
         */
        int TYPE_NORMAL = 0;
        /**
         * 特殊场景
         */
        int TYPE_SPECIAL = 1;
    }

    /**
     * 树式类型 子父类关联关系
     */
    public interface KnockOutShow {
        int GONE = 0;
        int NEED_SHOW = 1;
        int NEED_HIDE = 2;
    }
}
