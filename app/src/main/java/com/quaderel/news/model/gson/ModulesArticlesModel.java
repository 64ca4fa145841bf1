/*
 * Describes one content module: its header fields (title text, logo, closable flag, "more" count,
 * text and link, subtitle, a team id) plus the list of articles it contains. getTitleInfo splits
 * the header off into a separate ModulesTitleModel and leaves the articles behind. Parceling
 * writes the eight header values and then the article list, and the Parcel constructor reads them
 * back in the same order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ModulesArticlesModel implements Parcelable {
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
    /**
     * A primitive int, so it is 0 on a new instance, never null, and is parceled with writeInt
     * between the strings.
     */
    public int more_articles_num;
    public String more_text;
    public String more_detail_url;
    /**
     * 模块的注释（副标题）
     */
    public String sub_text;
    public List<NewsGsonModel> articles;

    /**
     * Builds a fresh ModulesTitleModel on each call by copying the eight header fields. Articles
     * are not carried over, and the copy's itemCount stays at its default 0, so a caller that
     * needs it must set it afterwards. The copied strings are shared references, which cannot
     * change because Java strings are immutable.
     */
    public ModulesTitleModel getTitleInfo() {
        ModulesTitleModel mInfo = new ModulesTitleModel();
        mInfo.home_team_id      = home_team_id;
        mInfo.text              = text;
        mInfo.logo              = logo;
        mInfo.can_be_close      = can_be_close;
        mInfo.more_articles_num = more_articles_num;
        mInfo.more_text         = more_text;
        mInfo.more_detail_url   = more_detail_url;
        mInfo.sub_text          = sub_text;
        return mInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ModulesArticlesModel() {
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
        // The article list is written last, after all scalar fields; its elements are rebuilt on
        // read with NewsGsonModel.CREATOR.
        dest.writeTypedList(this.articles);
    }

    protected ModulesArticlesModel(Parcel in) {
        this.home_team_id = in.readString();
        this.text = in.readString();
        this.logo = in.readString();
        this.can_be_close = in.readString();
        this.more_articles_num = in.readInt();
        this.more_text = in.readString();
        this.more_detail_url = in.readString();
        this.sub_text = in.readString();
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
    }

    public static final Creator<ModulesArticlesModel> CREATOR = new Creator<ModulesArticlesModel>() {
        @Override
        public ModulesArticlesModel createFromParcel(Parcel source) {
            return new ModulesArticlesModel(source);
        }

        @Override
        public ModulesArticlesModel[] newArray(int size) {
            return new ModulesArticlesModel[size];
        }
    };
}
