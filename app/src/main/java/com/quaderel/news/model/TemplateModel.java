/*
 * Makes an article template Parcelable so it can ride in an Intent extra or Bundle. Android
 * rebuilds it by calling CREATOR.createFromParcel, and newArray gives typed arrays when several
 * are read at once.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article template.
 */
public class TemplateModel implements Parcelable {

    public TemplateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected TemplateModel(Parcel in) {
    }

    public static final Creator<TemplateModel> CREATOR = new Creator<TemplateModel>() {
        @Override
        public TemplateModel createFromParcel(Parcel source) {
            return new TemplateModel(source);
        }

        @Override
        public TemplateModel[] newArray(int size) {
            return new TemplateModel[size];
        }
    };
}
