/*
 * Describes an article block: a title, a jump link given by jump_title, jump_url and jump_scheme,
 * and a list of NewsGsonModel articles, all passed through a Parcel in declaration order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

public class FeedNewsArticleModel implements Parcelable {
    public String title;
    public String jump_title;
    public String jump_url;
    public String jump_scheme;
    /**
     * May be null; it is then written as a null list and read back as null rather than as an empty
     * list.
     */
    public List<NewsGsonModel> list;

    public FeedNewsArticleModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.jump_title);
        dest.writeString(this.jump_url);
        dest.writeString(this.jump_scheme);
        // The list is written last and rebuilt last through NewsGsonModel.CREATOR; adding a field
        // means placing it at the same position in both methods.
        dest.writeTypedList(this.list);
    }

    protected FeedNewsArticleModel(Parcel in) {
        this.title = in.readString();
        this.jump_title = in.readString();
        this.jump_url = in.readString();
        this.jump_scheme = in.readString();
        this.list = in.createTypedArrayList(NewsGsonModel.CREATOR);
    }

    public static final Parcelable.Creator<FeedNewsArticleModel> CREATOR = new Parcelable.Creator<FeedNewsArticleModel>() {
        @Override
        public FeedNewsArticleModel createFromParcel(Parcel source) {
            return new FeedNewsArticleModel(source);
        }

        @Override
        public FeedNewsArticleModel[] newArray(int size) {
            return new FeedNewsArticleModel[size];
        }
    };
}
