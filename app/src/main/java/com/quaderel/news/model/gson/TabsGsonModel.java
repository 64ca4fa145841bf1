/*
 * Carries one tab through a Parcel so it can be handed between components. Getters expose id, type
 * and league_id, while label, api and recommend are read as fields.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the news, video or match strip; api is the URL of its list, recommend marks the
 * recommended tab.
 */
public class TabsGsonModel implements Parcelable {
    public int id;
    public String label;
    public String api;
    public String type;
    public boolean recommend;
    public int league_id;

    public TabsGsonModel() {
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getLeague_id() {
        return league_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        dest.writeString(this.type);
        // A Parcel stores the boolean as one byte, 1 or 0, and the constructor turns it back with
        // != 0, so any non-zero byte reads as true.
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.league_id);
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, label, api, type, recommend, league_id.
     */
    protected TabsGsonModel(Parcel in) {
        this.id = in.readInt();
        this.label = in.readString();
        this.api = in.readString();
        this.type = in.readString();
        this.recommend = in.readByte() != 0;
        this.league_id = in.readInt();
    }

    public static final Creator<TabsGsonModel> CREATOR = new Creator<TabsGsonModel>() {
        @Override
        public TabsGsonModel createFromParcel(Parcel source) {
            return new TabsGsonModel(source);
        }

        @Override
        public TabsGsonModel[] newArray(int size) {
            return new TabsGsonModel[size];
        }
    };
}
