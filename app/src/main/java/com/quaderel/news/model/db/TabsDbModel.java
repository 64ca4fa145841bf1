/*
 * Adds a position index to a news channel tab and supports both Parcelable and Serializable.
 * Parceling delegates the inherited fields to TabsGsonModel and then appends index, and the Parcel
 * constructor reads them in that same order.
 */
package com.quaderel.news.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.TabsGsonModel;

import java.io.Serializable;

/**
 * 新闻频道
 */

public class TabsDbModel extends TabsGsonModel implements Parcelable, Serializable {

    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TabsDbModel() {
    }

    /**
     * Copies api, id, label, recommend and type from the parsed model field by field and stores
     * the given index with them.
     */
    public TabsDbModel(TabsGsonModel gsonModel, int index){
        this.api = gsonModel.api;
        this.id = gsonModel.id;
        this.label = gsonModel.label;
        this.recommend = gsonModel.recommend;
        this.index = index;
        this.type = gsonModel.type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data so the Parcel constructor reads it only after
        // super(in) has consumed those bytes.
        dest.writeInt(this.index);
    }

    protected TabsDbModel(Parcel in) {
        super(in);
        this.index = in.readInt();
    }

    public static final Creator<TabsDbModel> CREATOR = new Creator<TabsDbModel>() {
        @Override
        public TabsDbModel createFromParcel(Parcel source) {
            return new TabsDbModel(source);
        }

        @Override
        public TabsDbModel[] newArray(int size) {
            return new TabsDbModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
