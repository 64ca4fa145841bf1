/*
 * Holds one advertisement entry: a slot location and position, a title, a display style, a list of
 * image strings, a scheme, on and off time strings, a tag and an id. The three style checks
 * compare display_style with the constants. The object moves between components as a Parcel:
 * writeToParcel writes each field, and the Parcel constructor called by CREATOR reads them back in
 * the same order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdsNewsListGsonModel implements Parcelable {

    /**
     * display_style is compared with these values case-sensitively, so "Big" matches none of the
     * three checks.
     */
    public static final String DISPLAY_BIG = "big";
    public static final String DISPLAY_MIDDLE = "multi";
    public static final String DISPLAY_SMALL = "small";

    public String location;

    public int position;

    public String title;

    /** style : small / multi / big */
    public String display_style;

    public List<String> images;

    public String scheme;

    public String on_time;

    public String off_time;

    public String tag;

    public String id;

    /**
     * Putting the constant first means a null display_style gives false instead of throwing, so an
     * item with no style matches no check.
     */
    public boolean isSmallStyle() {
        return DISPLAY_SMALL.equals(display_style);
    }

    public boolean isMultiStyle() {
        return DISPLAY_MIDDLE.equals(display_style);
    }

    public boolean isBigStyle() {
        return DISPLAY_BIG.equals(display_style);
    }

    public AdsNewsListGsonModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields are positional, so this order must match the reads in the Parcel
        // constructor exactly; otherwise every later field is read from the wrong slot.
        dest.writeString(this.location);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.display_style);
        // writeStringList and createStringArrayList carry a null list back as null.
        dest.writeStringList(this.images);
        dest.writeString(this.scheme);
        dest.writeString(this.on_time);
        dest.writeString(this.off_time);
        dest.writeString(this.tag);
        dest.writeString(this.id);
    }

    protected AdsNewsListGsonModel(Parcel in) {
        this.location = in.readString();
        this.position = in.readInt();
        this.title = in.readString();
        this.display_style = in.readString();
        this.images = in.createStringArrayList();
        this.scheme = in.readString();
        this.on_time = in.readString();
        this.off_time = in.readString();
        this.tag = in.readString();
        this.id = in.readString();
    }

    public static final Creator<AdsNewsListGsonModel> CREATOR =
            new Creator<AdsNewsListGsonModel>() {
                @Override
                public AdsNewsListGsonModel createFromParcel(Parcel source) {
                    return new AdsNewsListGsonModel(source);
                }

                @Override
                public AdsNewsListGsonModel[] newArray(int size) {
                    return new AdsNewsListGsonModel[size];
                }
            };
}
