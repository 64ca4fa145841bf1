/*
 * Wraps either a header row or a data row for a statistics table and can pass through a Parcel.
 * The constructor chosen sets type: the header-array constructor marks a row TYPE_TITLE, and the
 * two StatisticDataModel constructors mark it TYPE_DATA, so callers pick the row kind by the
 * arguments they pass. attributeType holds an AttributeType code for person or team, and levelType
 * holds a LevelType code.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据统计UI模型
 */

public class StatisticUIModel implements Parcelable {
    public String[] mHeader;
    public StatisticDataModel personModel;
    public int type;
    public int levelType;
    public int attributeType;

    public StatisticUIModel(String[] header, int attributeType) {
        mHeader = header;
        this.attributeType = attributeType;
        type = Type.TYPE_TITLE;
    }

    /**
     * levelType stays 0 here, which equals LevelType.TYPE_NORMAL.
     */
    public StatisticUIModel(StatisticDataModel model, int attributeType) {
        this.attributeType = attributeType;
        this.personModel = model;
        type = Type.TYPE_DATA;
    }

    public StatisticUIModel(StatisticDataModel model, int attributeType, int levelType) {
        this.attributeType = attributeType;
        this.personModel = model;
        this.levelType = levelType;
        type = Type.TYPE_DATA;
    }

    public String[] getHeader() {
        return mHeader;
    }

    public void setHeader(String[] header) {
        mHeader = header;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public StatisticDataModel getPersonModel() {
        return personModel;
    }

    public void setPersonModel(StatisticDataModel personModel) {
        this.personModel = personModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0, which equals Type.TYPE_DATA even though no data model is set.
     */
    public StatisticUIModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values back in this exact order; writeParcelable
        // also records the model's class so readParcelable can rebuild it with
        // StatisticDataModel's class loader.
        dest.writeStringArray(this.mHeader);
        dest.writeParcelable(this.personModel, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.levelType);
        dest.writeInt(this.attributeType);
    }

    protected StatisticUIModel(Parcel in) {
        this.mHeader = in.createStringArray();
        this.personModel = in.readParcelable(StatisticDataModel.class.getClassLoader());
        this.type = in.readInt();
        this.levelType = in.readInt();
        this.attributeType = in.readInt();
    }

    public static final Creator<StatisticUIModel> CREATOR = new Creator<StatisticUIModel>() {
        @Override
        public StatisticUIModel createFromParcel(Parcel source) {
            return new StatisticUIModel(source);
        }

        @Override
        public StatisticUIModel[] newArray(int size) {
            return new StatisticUIModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 类型
     */
    public interface Type {
        int TYPE_DATA = 0;
        int TYPE_TITLE = 1;
    }

    /**
     * 属性
     */
    public interface AttributeType {
        /**
         * Codes start at 2, so a default attributeType of 0 matches neither person nor team.
         */
        int TYPE_PERSON = 2;
        int TYPE_TEAM = 3;
    }

    public interface LevelType{
        int TYPE_NORMAL = 0;
        int TYPE_TOP = 1;
    }
}
