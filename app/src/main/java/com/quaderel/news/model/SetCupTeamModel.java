/*
 * Wraps a CountryTeamModel as the data of a response that extends BaseModel. writeToParcel writes
 * that nested object with writeParcelable and the incoming flags. The protected constructor
 * rebuilds it with readParcelable using CountryTeamModel's class loader.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SetCupTeamModel extends BaseModel implements Parcelable {
    public CountryTeamModel data;

    public SetCupTeamModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SetCupTeamModel(Parcel in) {
        // The class loader resolves the stored class name; data written as null reads back as
        // null.
        this.data = in.readParcelable(CountryTeamModel.class.getClassLoader());
    }

    public static final Creator<SetCupTeamModel> CREATOR = new Creator<SetCupTeamModel>() {
        @Override
        public SetCupTeamModel createFromParcel(Parcel source) {
            return new SetCupTeamModel(source);
        }

        @Override
        public SetCupTeamModel[] newArray(int size) {
            return new SetCupTeamModel[size];
        }
    };
}
