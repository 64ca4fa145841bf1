/*
 * Describes one entry for an ad dialog: an activity id and type, a time window, a title, button
 * text, a scheme, a show count, a statistics type and two image lists, and makes it passable
 * through an Android Parcel. The Parcel order differs from the field declaration order, so
 * writeToParcel and the Parcel constructor are the reference for each other, not the field list.
 * The nested ImageModel carries one image's address and size and is parcelled inside both lists.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MainArticalAdDialogDataModel implements Parcelable {

    public int act_id;
    public int act_type;
    public String aid;
    public String button_text;
    public long end_time;
    public String scheme;
    public int show_total;
    public long start_time;
    public String statistics_type;
    public String title;
    public List<ImageModel> ad_info;
    public List<ImageModel> image_info;

    public MainArticalAdDialogDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is act_id, start_time, end_time, image_info, title, button_text, scheme,
        // show_total, act_type, ad_info, aid, statistics_type; a new field must go in the same
        // position here and in the Parcel constructor.
        dest.writeInt(this.act_id);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        // writeTypedList writes the list size and then each ImageModel through its own
        // writeToParcel; a null list is written as size -1.
        dest.writeTypedList(this.image_info);
        dest.writeString(this.title);
        dest.writeString(this.button_text);
        dest.writeString(this.scheme);
        dest.writeInt(this.show_total);
        dest.writeInt(this.act_type);
        dest.writeTypedList(this.ad_info);
        dest.writeString(this.aid);
        dest.writeString(this.statistics_type);
    }

    protected MainArticalAdDialogDataModel(Parcel in) {
        this.act_id = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        // createTypedArrayList builds a new ArrayList with ImageModel.CREATOR, or returns null
        // when the written size was -1, so a null list comes back as null.
        this.image_info = in.createTypedArrayList(ImageModel.CREATOR);
        this.title = in.readString();
        this.button_text = in.readString();
        this.scheme = in.readString();
        this.show_total = in.readInt();
        this.act_type = in.readInt();
        this.ad_info = in.createTypedArrayList(ImageModel.CREATOR);
        this.aid = in.readString();
        this.statistics_type = in.readString();
    }

    public static final Creator<MainArticalAdDialogDataModel> CREATOR = new Creator<MainArticalAdDialogDataModel>() {
        @Override
        public MainArticalAdDialogDataModel createFromParcel(Parcel source) {
            return new MainArticalAdDialogDataModel(source);
        }

        @Override
        public MainArticalAdDialogDataModel[] newArray(int size) {
            return new MainArticalAdDialogDataModel[size];
        }
    };

    /**
     * Address, height and width of one image; used as the element type of both image lists of the
     * outer model.
     */
    public static class ImageModel implements Parcelable {

        public int height;
        public String image_url;
        public int width;

        public ImageModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is image_url, height, width, which the Parcel constructor below repeats;
            // height comes before width here although width is declared last.
            dest.writeString(this.image_url);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
        }

        protected ImageModel(Parcel in) {
            this.image_url = in.readString();
            this.height = in.readInt();
            this.width = in.readInt();
        }

        public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
            @Override
            public ImageModel createFromParcel(Parcel source) {
                return new ImageModel(source);
            }

            @Override
            public ImageModel[] newArray(int size) {
                return new ImageModel[size];
            }
        };
    }
}
