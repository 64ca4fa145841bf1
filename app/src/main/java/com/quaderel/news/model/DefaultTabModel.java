/*
 * Holds two int settings, default_tab and is_remember, and parcels them as two ints written and
 * read in that same order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultTabModel implements Parcelable {
    public static final Creator<DefaultTabModel> CREATOR = new Creator<DefaultTabModel>() {
        @Override
        public DefaultTabModel createFromParcel(Parcel in) {
            return new DefaultTabModel(in);
        }

        @Override
        public DefaultTabModel[] newArray(int size) {
            return new DefaultTabModel[size];
        }
    };
    public int default_tab;
    public int is_remember;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.default_tab);
        dest.writeInt(this.is_remember);
    }

    public DefaultTabModel() {
    }

    /**
     * Reads default_tab first and is_remember second. Swapping either side alone would silently
     * exchange the two values, since both are ints of the same size.
     */
    protected DefaultTabModel(Parcel in) {
        this.default_tab = in.readInt();
        this.is_remember = in.readInt();
    }
}
