/*
 * Carries one ranking sub tab through a Parcel, so it can be put in an Intent or Bundle and
 * rebuilt by CREATOR.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub tab of a ranking: its title and page url.
 */
public class RankingTabModel implements Parcelable {
    public String title;
    public String url;

    public RankingTabModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title goes first and url second, the order the Parcel constructor reads them in. Both
        // are strings, so changing the order on one side only would silently swap the two values.
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    protected RankingTabModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Creator<RankingTabModel> CREATOR = new Creator<RankingTabModel>() {
        @Override
        public RankingTabModel createFromParcel(Parcel source) {
            return new RankingTabModel(source);
        }

        @Override
        public RankingTabModel[] newArray(int size) {
            return new RankingTabModel[size];
        }
    };
}
