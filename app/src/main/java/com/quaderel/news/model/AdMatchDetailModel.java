/*
 * Parcelable ad entry for a match detail, holding an ad type, links, images, optional odds and a
 * tag. hasAd accepts only the three declared types.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdMatchDetailModel implements Parcelable {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public int type;
    public String url;
    public String ad;
    public String img_src;
    public AdOddsMatchDetailModel odds;
    public String msg;
    public String logo;
    public String button_url;
    public String tag;

    public AdMatchDetailModel() {
    }

    /**
     * True only for type 1, 2 or 3; the unset default 0 or any other value means no ad.
     */
    public boolean hasAd() {
        return type == TYPE_1 || type == TYPE_2 || type == TYPE_3;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    protected AdMatchDetailModel(Parcel in) {
        type = in.readInt();
        url = in.readString();
        ad = in.readString();
        img_src = in.readString();
        // The nested odds model is read with its own class loader; a null written by
        // writeParcelable comes back as null.
        odds = in.readParcelable(AdOddsMatchDetailModel.class.getClassLoader());
        msg = in.readString();
        logo = in.readString();
        button_url = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(ad);
        dest.writeString(img_src);
        dest.writeParcelable(odds, flags);
        dest.writeString(msg);
        dest.writeString(logo);
        dest.writeString(button_url);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdMatchDetailModel> CREATOR = new Creator<AdMatchDetailModel>() {
        @Override
        public AdMatchDetailModel createFromParcel(Parcel in) {
            return new AdMatchDetailModel(in);
        }

        @Override
        public AdMatchDetailModel[] newArray(int size) {
            return new AdMatchDetailModel[size];
        }
    };
}
