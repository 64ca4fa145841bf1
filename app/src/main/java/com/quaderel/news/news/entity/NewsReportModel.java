/*
 * Holds one report entry with an id, a description and a selected flag, and moves it through an
 * Android Parcel. writeToParcel and the Parcel constructor must keep the same field order (id,
 * desc, is_select), because a Parcel is read back strictly in the order it was written. CREATOR is
 * how ReportModel rebuilds lists of these.
 */
package com.quaderel.news.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsReportModel implements Parcelable {
    public String id;
    public String desc;
    
    public boolean is_select;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in the same position in the Parcel
        // constructor.
        dest.writeString(this.id);
        dest.writeString(this.desc);
        // A Parcel has no boolean writer here, so the flag is stored as byte 1 or 0; reading
        // treats any nonzero byte as true.
        dest.writeByte(this.is_select ? (byte) 1 : (byte) 0);
    }
    
    public NewsReportModel() {
    }
    
    protected NewsReportModel(Parcel in) {
        this.id = in.readString();
        this.desc = in.readString();
        this.is_select = in.readByte() != 0;
    }
    
    public static final Parcelable.Creator<NewsReportModel> CREATOR = new Parcelable.Creator<NewsReportModel>() {
        @Override
        public NewsReportModel createFromParcel(Parcel source) {
            return new NewsReportModel(source);
        }
        
        @Override
        public NewsReportModel[] newArray(int size) {
            return new NewsReportModel[size];
        }
    };
}
