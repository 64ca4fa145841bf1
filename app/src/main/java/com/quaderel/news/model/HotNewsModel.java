/*
 * Groups a list of NewsGsonModel articles with a day string and passes both through a Parcel, list
 * first.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

public class HotNewsModel implements Parcelable {
    public List<NewsGsonModel> articles;
    public String day;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Here the list is written before the string; the Parcel constructor reads articles first
        // and day second to match.
        dest.writeTypedList(this.articles);
        dest.writeString(this.day);
    }

    public List<NewsGsonModel> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsGsonModel> articles) {
        this.articles = articles;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Leaves articles and day null until they are set.
     */
    public HotNewsModel() {
    }

    protected HotNewsModel(Parcel in) {
        // A null articles list is written as a null marker and comes back null; each element is
        // rebuilt through NewsGsonModel.CREATOR.
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.day = in.readString();
    }

    public static final Parcelable.Creator<HotNewsModel> CREATOR = new Parcelable.Creator<HotNewsModel>() {
        @Override
        public HotNewsModel createFromParcel(Parcel source) {
            return new HotNewsModel(source);
        }

        @Override
        public HotNewsModel[] newArray(int size) {
            return new HotNewsModel[size];
        }
    };
}
