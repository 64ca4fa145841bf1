/*
 * Parcelable page of RelationshipModel entries, with a total, a last-modified string and a cache
 * flag. The list is parcelled as a typed list, and the flag travels as one byte.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AtListModel implements Parcelable {
    public int total;
    public String last_modified;
    public List<RelationshipModel> data;
    public boolean cache;

    public AtListModel() {

    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RelationshipModel> getData() {
        return data;
    }

    public void setData(List<RelationshipModel> data) {
        this.data = data;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeString(this.last_modified);
        // writeTypedList writes a count and then each element; a null list is written as -1 and
        // read back as null.
        dest.writeTypedList(this.data);
        // Parcel has no boolean method here, so true becomes 1 and false becomes 0.
        dest.writeByte(this.cache ? (byte) 1 : (byte) 0);
    }

    protected AtListModel(Parcel in) {
        this.total = in.readInt();
        this.last_modified = in.readString();
        // Rebuilds the list with RelationshipModel.CREATOR, matching writeTypedList on the write
        // side.
        this.data = in.createTypedArrayList(RelationshipModel.CREATOR);
        // Any nonzero byte reads back as true.
        this.cache = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }


    public static final Creator<AtListModel> CREATOR = new Creator<AtListModel>() {
        public AtListModel createFromParcel(Parcel source) {
            return new AtListModel(source);
        }

        public AtListModel[] newArray(int size) {
            return new AtListModel[size];
        }
    };
}
