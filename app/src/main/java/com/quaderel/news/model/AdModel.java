/*
 * Parcelable ad with a title, icon label and colour, a nested image, a redirect link, a stat link
 * and a position. The nested AdImageModel carries the image size and URL and parcels itself. Both
 * classes write and read their fields in one fixed order that must stay in step.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdModel implements Parcelable {

    public String id;
    public String title;
    public String icon_title;
    public String icon_color;
    public AdImageModel img;
    public String redirect_url;
    public String third_stat_url;
    public int position;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon_title(String icon_title) {
        this.icon_title = icon_title;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    /**
     * Stores into redirect_url even though the setter is named setUrl.
     */
    public void setUrl(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /**
     * Stores into third_stat_url even though the setter is named setClick_url.
     */
    public void setClick_url(String third_stat_url) {
        this.third_stat_url = third_stat_url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Takes a whole AdImageModel, not a URL string, and replaces img.
     */
    public void setImg_url(AdImageModel img) {
        this.img = img;
    }

    public AdModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon_title);
        dest.writeString(this.icon_color);
        // The image is written as a nested Parcelable; a null img is written as null and read back
        // as null.
        dest.writeParcelable(this.img, flags);
        dest.writeString(this.redirect_url);
        dest.writeString(this.third_stat_url);
        dest.writeInt(this.position);
    }

    /**
     * Must mirror writeToParcel: four strings, the image, two strings, then the int position.
     */
    protected AdModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon_title = in.readString();
        this.icon_color = in.readString();
        this.img = in.readParcelable(AdImageModel.class.getClassLoader());
        this.redirect_url = in.readString();
        this.third_stat_url = in.readString();
        this.position = in.readInt();
    }

    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel source) {
            return new AdModel(source);
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };

    /**
     * Image size in height and width, plus the image URL, parcelled as two ints and a string.
     */
    public static class AdImageModel implements Parcelable {

        public int height;
        public int width;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.height);
            dest.writeInt(this.width);
            dest.writeString(this.url);
        }

        public AdImageModel() {
        }

        /**
         * Reads height before width, matching writeToParcel; swapping either side would exchange
         * the two values.
         */
        protected AdImageModel(Parcel in) {
            this.height = in.readInt();
            this.width = in.readInt();
            this.url = in.readString();
        }

        public static final Creator<AdImageModel> CREATOR = new Creator<AdImageModel>() {
            @Override
            public AdImageModel createFromParcel(Parcel source) {
                return new AdImageModel(source);
            }

            @Override
            public AdImageModel[] newArray(int size) {
                return new AdImageModel[size];
            }
        };
    }


}
