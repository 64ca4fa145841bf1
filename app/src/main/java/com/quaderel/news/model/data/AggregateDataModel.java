/*
 * Holds three DataModel entries, total, match1 and match2, as one aggregate row that can pass
 * through an Android Parcel. The public setters and fields fill it, and isVilid reports whether
 * all three are set. writeToParcel and the Parcel constructor must keep the same field order so
 * that CREATOR can rebuild the row.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聚合数据
 */
public class AggregateDataModel implements Parcelable {

    public DataModel total;
    public DataModel match1;
    public DataModel match2;

    public void setTotal(DataModel total) {
        this.total = total;
    }

    public void setMatch1(DataModel match1) {
        this.match1 = match1;
    }

    public void setMatch2(DataModel match2) {
        this.match2 = match2;
    }

    /**
     * True only when all three entries are non-null, so one missing match makes the whole row
     * invalid.
     */
    public boolean isVilid() {
        return total != null && match1 != null && match2 != null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order total, match1, match2 must match the reads in the Parcel constructor.
        dest.writeParcelable(this.total, flags);
        dest.writeParcelable(this.match1, flags);
        dest.writeParcelable(this.match2, flags);
    }

    public AggregateDataModel() {
    }

    protected AggregateDataModel(Parcel in) {
        this.total = in.readParcelable(DataModel.class.getClassLoader());
        this.match1 = in.readParcelable(DataModel.class.getClassLoader());
        this.match2 = in.readParcelable(DataModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<AggregateDataModel> CREATOR = new Parcelable.Creator<AggregateDataModel>() {
        @Override
        public AggregateDataModel createFromParcel(Parcel source) {
            return new AggregateDataModel(source);
        }

        @Override
        public AggregateDataModel[] newArray(int size) {
            return new AggregateDataModel[size];
        }
    };
}
