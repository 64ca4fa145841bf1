/*
 * Wraps a list of NewsReportModel entries so the whole list can cross an Android Parcel. Only the
 * data list is written and read back, so nothing inherited from BaseModel survives parcelling.
 * Each entry is handled by NewsReportModel.CREATOR, and a null list comes back as null.
 */
package com.quaderel.news.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.BaseModel;

import java.util.List;

public class ReportModel extends BaseModel implements Parcelable {
    public List<NewsReportModel> data;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null.
        dest.writeTypedList(this.data);
    }
    
    public ReportModel() {
    }
    
    protected ReportModel(Parcel in) {
        this.data = in.createTypedArrayList(NewsReportModel.CREATOR);
    }
    
    public static final Parcelable.Creator<ReportModel> CREATOR = new Parcelable.Creator<ReportModel>() {
        @Override
        public ReportModel createFromParcel(Parcel source) {
            return new ReportModel(source);
        }
        
        @Override
        public ReportModel[] newArray(int size) {
            return new ReportModel[size];
        }
    };
}
