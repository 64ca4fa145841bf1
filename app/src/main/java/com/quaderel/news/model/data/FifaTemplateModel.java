/*
 * Holds a FIFA table as a header array and a list of FifaModel rows, plus an int type whose Type
 * constants mark a normal item or a title. It parcels type, header and data in that order and
 * restores them the same way through CREATOR.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * FIFA的Model
 */

public class FifaTemplateModel implements Parcelable {

    /**
     * FIFA模块那个头的type
     */
    public int type;

    /**
     * These are the same 0 and 1 codes as FifaUIModel.Type, kept as separate constants in each
     * class.
     */
    public interface Type {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_TITLE = 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] header;
    public List<FifaModel> data;

    public String[] getHeader() {
        return header;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public List<FifaModel> getData() {
        return data;
    }

    public void setData(List<FifaModel> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written first as an int, followed by header and data. A model built with the
        // no-argument constructor writes type 0, TYPE_NORMAL, with a null header and null data.
        dest.writeInt(this.type);
        dest.writeStringArray(this.header);
        dest.writeTypedList(this.data);
    }

    public FifaTemplateModel() {
    }

    protected FifaTemplateModel(Parcel in) {
        this.type = in.readInt();
        this.header = in.createStringArray();
        this.data = in.createTypedArrayList(FifaModel.CREATOR);
    }

    public static final Parcelable.Creator<FifaTemplateModel> CREATOR = new Parcelable.Creator<FifaTemplateModel>() {
        @Override
        public FifaTemplateModel createFromParcel(Parcel source) {
            return new FifaTemplateModel(source);
        }

        @Override
        public FifaTemplateModel[] newArray(int size) {
            return new FifaTemplateModel[size];
        }
    };
}
