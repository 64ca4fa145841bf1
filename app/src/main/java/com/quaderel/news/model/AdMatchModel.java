/*
 * Ad item with an id, title, position, scheme, image and tag. It can be passed either as a
 * Parcelable or through Java serialization.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdMatchModel implements Parcelable, Serializable {
    public String id;
    public String title;
    public int position;//广告的位置
    public String scheme;
    public String image;
    public String tag;

    public AdMatchModel() {
    }

    /**
     * Field order must match writeToParcel exactly: three strings, the int position, then three
     * more strings.
     */
    protected AdMatchModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        position = in.readInt();
        scheme = in.readString();
        image = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(position);
        dest.writeString(scheme);
        dest.writeString(image);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdMatchModel> CREATOR = new Creator<AdMatchModel>() {
        @Override
        public AdMatchModel createFromParcel(Parcel in) {
            return new AdMatchModel(in);
        }

        @Override
        public AdMatchModel[] newArray(int size) {
            return new AdMatchModel[size];
        }
    };
}
