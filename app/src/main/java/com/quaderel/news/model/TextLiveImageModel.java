/*
 * Describes one image in a commentary entry: origin and thumb strings, a type, and integer width
 * and height. They are parceled in a fixed order that the constructor mirrors.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextLiveImageModel implements Parcelable {

    public int height;
    public int width;
    public String origin;
    public String thumb;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written before the ints, and width before height, unlike the declaration
        // order. Swapping width and height on only one side would transpose the image's
        // dimensions.
        dest.writeString(this.origin);
        dest.writeString(this.thumb);
        dest.writeString(this.type);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public TextLiveImageModel() {
    }

    protected TextLiveImageModel(Parcel in) {
        this.origin = in.readString();
        this.thumb = in.readString();
        this.type = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<TextLiveImageModel> CREATOR = new Creator<TextLiveImageModel>() {
        @Override
        public TextLiveImageModel createFromParcel(Parcel source) {
            return new TextLiveImageModel(source);
        }

        @Override
        public TextLiveImageModel[] newArray(int size) {
            return new TextLiveImageModel[size];
        }
    };
}
