/*
 * Holds one page of notification messages: the data list plus a next string. Unlike the other
 * models, it parcels the list with Java serialization through writeSerializable and
 * readSerializable. So every MsgnotifyGsonModel in the list has to be serializable, and the read
 * side casts the result back to an ArrayList without a type check.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MsgnotifyListGsonModel implements Parcelable {
    public String next;
    public ArrayList<MsgnotifyGsonModel> data;

    public MsgnotifyListGsonModel() {
    }

    private MsgnotifyListGsonModel(Parcel in) {
        next = in.readString();
        data = (ArrayList<MsgnotifyGsonModel>) in.readSerializable();
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public ArrayList<MsgnotifyGsonModel> getData() {
        return data;
    }

    public void setData(ArrayList<MsgnotifyGsonModel> data) {
        this.data = data;
    }

    public static final Creator<MsgnotifyListGsonModel> CREATOR = new Creator<MsgnotifyListGsonModel>() {
        @Override
        public MsgnotifyListGsonModel createFromParcel(Parcel in) {
            return new MsgnotifyListGsonModel(in);
        }

        @Override
        public MsgnotifyListGsonModel[] newArray(int size) {
            return new MsgnotifyListGsonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(next);
        // The whole list is serialized as one object, so a null data is written as null and read
        // back as null.
        dest.writeSerializable(data);
    }
}
