/*
 * Wraps either a FifaModel row or a header array as one list item, with type saying which. The
 * one-argument constructors set type along with the field they fill, while the no-argument one
 * leaves type at 0, TYPE_NORMAL, with a null model.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FIFA的UI
 */

public class FifaUIModel implements Parcelable {

    public interface Type {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_TITLE = 1;
    }

    //type = 0 -正常 type = 1 -头
    public int type;
    public FifaModel model;
    public String[] header;

    public FifaModel getModel() {
        return model;
    }

    public void setModel(FifaModel model) {
        this.model = model;
    }

    public FifaUIModel() {
    }


    /**
     * Title items keep model null and carry only the header.
     */
    public FifaUIModel(String[] header) {
        this.header = header;
        type = Type.TYPE_TITLE;
    }

    public FifaUIModel(FifaModel model) {
        this.model = model;
        type = Type.TYPE_NORMAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is model, header, type. The Parcel constructor reads in this order, so both
        // must change together.
        dest.writeParcelable(this.model, flags);
        dest.writeStringArray(this.header);
        dest.writeInt(this.type);
    }

    protected FifaUIModel(Parcel in) {
        // readParcelable uses FifaModel's class loader to rebuild the row, and a null model comes
        // back as null.
        this.model = in.readParcelable(FifaModel.class.getClassLoader());
        this.header = in.createStringArray();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<FifaUIModel> CREATOR = new Parcelable.Creator<FifaUIModel>() {
        @Override
        public FifaUIModel createFromParcel(Parcel source) {
            return new FifaUIModel(source);
        }

        @Override
        public FifaUIModel[] newArray(int size) {
            return new FifaUIModel[size];
        }
    };
}
