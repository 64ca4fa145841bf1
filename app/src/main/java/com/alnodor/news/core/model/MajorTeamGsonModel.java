/*
 * Describes a team (channel id, avatar, color, name, id and a nested TeamThemeModel) and parcels
 * it field by field. writeToParcel and the Parcel constructor share one fixed order, with
 * team_theme written last as a nested parcelable.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MajorTeamGsonModel  implements Parcelable {
    public int channel_id;
    public String avatar;
    public String color;
    public String name;
    public int id;
    public TeamThemeModel team_theme;


    public MajorTeamGsonModel(){}

    /**
     * Sets only channel_id, so every other field keeps its default of null or 0 until it is
     * assigned.
     */
    public MajorTeamGsonModel(int channelId) {
        channel_id = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel_id);
        dest.writeString(this.avatar);
        dest.writeString(this.color);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeParcelable(this.team_theme, flags);
    }

    protected MajorTeamGsonModel(Parcel in) {
        this.channel_id = in.readInt();
        this.avatar = in.readString();
        this.color = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        // Uses TeamThemeModel's class loader so the nested object can be rebuilt, and a null
        // team_theme comes back as null.
        this.team_theme = in.readParcelable(TeamThemeModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<MajorTeamGsonModel> CREATOR = new Parcelable.Creator<MajorTeamGsonModel>() {
        @Override
        public MajorTeamGsonModel createFromParcel(Parcel source) {
            return new MajorTeamGsonModel(source);
        }

        @Override
        public MajorTeamGsonModel[] newArray(int size) {
            return new MajorTeamGsonModel[size];
        }
    };
}
