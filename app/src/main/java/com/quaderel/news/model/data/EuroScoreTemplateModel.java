/*
 * Holds the raw structure of a euro score table: a header array, a rule_scheme string, a list of
 * EuroScoreModel rows, and top and end text, all with plain getters and setters. It parcels these
 * in declaration order (header, rule_scheme, data, top, end), and the Parcel constructor reads
 * them in the same order. It has no validity check, so callers get null or empty data as it is.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 欧洲杯结构
 */
public class EuroScoreTemplateModel implements Parcelable {

    public String[] header;
    public String rule_scheme;
    public List<EuroScoreModel> data;
    public String top;
    public String end;

    public String[] getHeader() {
        return header;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public String getRule_scheme() {
        return rule_scheme;
    }

    public void setRule_scheme(String rule_scheme) {
        this.rule_scheme = rule_scheme;
    }

    public List<EuroScoreModel> getData() {
        return data;
    }

    public void setData(List<EuroScoreModel> data) {
        this.data = data;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null header or data list survives the round trip as null.
        dest.writeStringArray(this.header);
        dest.writeString(this.rule_scheme);
        dest.writeTypedList(this.data);
        dest.writeString(this.top);
        dest.writeString(this.end);
    }

    public EuroScoreTemplateModel() {
    }

    protected EuroScoreTemplateModel(Parcel in) {
        this.header = in.createStringArray();
        this.rule_scheme = in.readString();
        // Rows are rebuilt through EuroScoreModel.CREATOR, so that class's own parcel format
        // decides how each row is read.
        this.data = in.createTypedArrayList(EuroScoreModel.CREATOR);
        this.top = in.readString();
        this.end = in.readString();
    }

    public static final Parcelable.Creator<EuroScoreTemplateModel> CREATOR = new Parcelable.Creator<EuroScoreTemplateModel>() {
        @Override
        public EuroScoreTemplateModel createFromParcel(Parcel source) {
            return new EuroScoreTemplateModel(source);
        }

        @Override
        public EuroScoreTemplateModel[] newArray(int size) {
            return new EuroScoreTemplateModel[size];
        }
    };
}
