/*
 * Carries only the header of a content module: the same eight fields as ModulesArticlesModel,
 * without articles, plus an itemCount. It is filled by field copy, as
 * ModulesArticlesModel.getTitleInfo does, or from a Parcel. writeToParcel and the Parcel
 * constructor keep the nine values in one fixed order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class ModulesTitleModel implements Parcelable {
    public String home_team_id;
    /**
     * 模块标题
     */
    public String text;
    /**
     * 模块图片
     */
    public String logo;
    public String can_be_close;
    public int more_articles_num;
    public String more_text;
    public String more_detail_url;
    /**
     * 模块的注释（副标题）
     */
    public String sub_text;

    /**
     * Not among the fields copied by ModulesArticlesModel.getTitleInfo, so it starts at 0 there.
     * It is kept across parceling, written last after sub_text.
     */
    public int itemCount;

    @Override
    public int describeContents() {
        return 0;
    }

    public ModulesTitleModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.home_team_id);
        dest.writeString(this.text);
        dest.writeString(this.logo);
        dest.writeString(this.can_be_close);
        dest.writeInt(this.more_articles_num);
        dest.writeString(this.more_text);
        dest.writeString(this.more_detail_url);
        dest.writeString(this.sub_text);
        // Any field added to this layout must appear at the same position here and in the Parcel
        // constructor, or every value after it is read from the wrong place.
        dest.writeInt(this.itemCount);
    }

    protected ModulesTitleModel(Parcel in) {
        this.home_team_id = in.readString();
        this.text = in.readString();
        this.logo = in.readString();
        this.can_be_close = in.readString();
        this.more_articles_num = in.readInt();
        this.more_text = in.readString();
        this.more_detail_url = in.readString();
        this.sub_text = in.readString();
        this.itemCount = in.readInt();
    }

    public static final Creator<ModulesTitleModel> CREATOR = new Creator<ModulesTitleModel>() {
        @Override
        public ModulesTitleModel createFromParcel(Parcel source) {
            return new ModulesTitleModel(source);
        }

        @Override
        public ModulesTitleModel[] newArray(int size) {
            return new ModulesTitleModel[size];
        }
    };
}
