/*
 * Parcelable styling and odds block for a match ad. It holds three colour or background strings
 * and three OddsModel entries. Each OddsModel is a name and value pair. Both levels write and read
 * their fields in the same fixed order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdOddsMatchDetailModel implements Parcelable {

    public String bg;
    public String color;
    public String color_frame;
    public OddsModel w;
    public OddsModel d;
    public OddsModel l;

    public AdOddsMatchDetailModel() {
    }

    /**
     * Reads the three strings first, then w, d and l, each through OddsModel's class loader, in
     * the order writeToParcel writes them.
     */
    protected AdOddsMatchDetailModel(Parcel in) {
        bg = in.readString();
        color = in.readString();
        color_frame = in.readString();
        w = in.readParcelable(OddsModel.class.getClassLoader());
        d = in.readParcelable(OddsModel.class.getClassLoader());
        l = in.readParcelable(OddsModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bg);
        dest.writeString(color);
        dest.writeString(color_frame);
        // Each nested entry may be null; writeParcelable records that, and readParcelable returns
        // null for it.
        dest.writeParcelable(w, flags);
        dest.writeParcelable(d, flags);
        dest.writeParcelable(l, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdOddsMatchDetailModel> CREATOR = new Creator<AdOddsMatchDetailModel>() {
        @Override
        public AdOddsMatchDetailModel createFromParcel(Parcel in) {
            return new AdOddsMatchDetailModel(in);
        }

        @Override
        public AdOddsMatchDetailModel[] newArray(int size) {
            return new AdOddsMatchDetailModel[size];
        }
    };

    /**
     * Name and value pair, both strings, created empty or with both values set.
     */
    public static class OddsModel implements Parcelable {
        public OddsModel() {
        }

        public OddsModel(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name;
        public String value;

        /**
         * Reads name before value, matching writeToParcel.
         */
        protected OddsModel(Parcel in) {
            name = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OddsModel> CREATOR = new Creator<OddsModel>() {
            @Override
            public OddsModel createFromParcel(Parcel in) {
                return new OddsModel(in);
            }

            @Override
            public OddsModel[] newArray(int size) {
                return new OddsModel[size];
            }
        };
    }
}
