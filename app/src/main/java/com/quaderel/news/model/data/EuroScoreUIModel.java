/*
 * Wraps either one EuroScoreModel row or a header array as a single list item, with type telling
 * which one it holds. Each of the two one-argument constructors sets type along with the field it
 * fills.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class EuroScoreUIModel implements Parcelable {

    //这个如果type是0的话，就用model，否则只用像素头数据
    public EuroScoreModel model;
    //0-正常，1-头
    public int type;

    public interface Type {
        int TYPE_NORMAL = 0;
        int TYPE_TITLE = 1;
    }

    /**
     * Leaves header null, so a normal row has no header.
     */
    public EuroScoreUIModel(EuroScoreModel model) {
        this.model = model;
        type = Type.TYPE_NORMAL;
    }

    /**
     * Leaves model null, so a title item carries only the header.
     */
    public EuroScoreUIModel(String[] header) {
        this.header = header;
        type = Type.TYPE_TITLE;
    }

    public EuroScoreModel getModel() {
        return model;
    }

    public void setModel(EuroScoreModel model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    /**
     * setType, setModel and setHeader each change one field, so type can end up not matching which
     * field is filled.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String[] getHeader() {
        return header;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public String[] header;

    public EuroScoreUIModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is model, type, header, which differs from FifaUIModel's order of model,
        // header, type.
        dest.writeParcelable(this.model, flags);
        dest.writeInt(this.type);
        dest.writeStringArray(this.header);
    }

    protected EuroScoreUIModel(Parcel in) {
        this.model = in.readParcelable(EuroScoreModel.class.getClassLoader());
        this.type = in.readInt();
        this.header = in.createStringArray();
    }

    public static final Creator<EuroScoreUIModel> CREATOR = new Creator<EuroScoreUIModel>() {
        @Override
        public EuroScoreUIModel createFromParcel(Parcel source) {
            return new EuroScoreUIModel(source);
        }

        @Override
        public EuroScoreUIModel[] newArray(int size) {
            return new EuroScoreUIModel[size];
        }
    };
}
