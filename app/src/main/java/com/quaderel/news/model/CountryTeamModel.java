/*
 * Describes one team by id, icon, channel id and name, plus a TeamThemeModel of images. It moves
 * through a Parcel by writing four strings and then the nested model, and reads them back in that
 * order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnodor.news.core.model.TeamThemeModel;

public class CountryTeamModel implements Parcelable {
    public static final Creator<CountryTeamModel> CREATOR = new Creator<CountryTeamModel>() {
        @Override
        public CountryTeamModel createFromParcel(Parcel in) {
            return new CountryTeamModel(in);
        }

        @Override
        public CountryTeamModel[] newArray(int size) {
            return new CountryTeamModel[size];
        }
    };
    public String team_id;
    public String team_icon;
    public String channel_id;
    public String team_name;
    public TeamThemeModel images;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.team_id);
        dest.writeString(this.team_icon);
        dest.writeString(this.channel_id);
        dest.writeString(this.team_name);
        // The nested images model is written with writeParcelable, which records its class name so
        // the constructor can rebuild it with TeamThemeModel's class loader; null stays null.
        dest.writeParcelable(this.images, flags);
    }

    public CountryTeamModel() {
    }

    protected CountryTeamModel(Parcel in) {
        this.team_id = in.readString();
        this.team_icon = in.readString();
        this.channel_id = in.readString();
        this.team_name = in.readString();
        this.images = in.readParcelable(TeamThemeModel.class.getClassLoader());
    }
}
