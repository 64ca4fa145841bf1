/*
 * Parcelable dialog description with a title, content text and a list of buttons, each written
 * through H5DialogButtonModel's own Parcelable code. Fields are written and read in the same
 * order, and the list is rebuilt with that class's CREATOR.
 */
package com.quaderel.news.model.h5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class H5DialogModel implements Parcelable {

    public String title;
    public String content;
    public List<H5DialogButtonModel> button ;

    public H5DialogModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        // Each button is flattened by its own writeToParcel, after a length count. A null list is
        // written as a marker instead.
        dest.writeTypedList(this.button);
    }

    protected H5DialogModel(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        // The read must follow the two strings, as in writeToParcel. A null list written above
        // comes back as null, not as an empty list.
        this.button = in.createTypedArrayList(H5DialogButtonModel.CREATOR);
    }

    public static final Parcelable.Creator<H5DialogModel> CREATOR = new Parcelable.Creator<H5DialogModel>() {
        @Override
        public H5DialogModel createFromParcel(Parcel source) {
            return new H5DialogModel(source);
        }

        @Override
        public H5DialogModel[] newArray(int size) {
            return new H5DialogModel[size];
        }
    };
}
