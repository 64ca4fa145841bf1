/*
 * Groups the tab lists that make up the menus: three lists of TabsGsonModel and two of
 * RankingGsonModel, each reachable through a public field or a getter/setter pair. As a Parcelable
 * it writes the five lists one after another as typed lists. The Parcel constructor reads them
 * back in the same sequence with matching CREATORs, so adding, removing or reordering a list means
 * changing both methods together.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MenusGsonModel implements Parcelable {
    public List<TabsGsonModel> news;
    public List<RankingGsonModel> ranking;
    public List<RankingGsonModel> ranking_new;
    public List<TabsGsonModel> video;
    public List<TabsGsonModel> match_tab;

    public List<RankingGsonModel> getRanking_new() {
        return ranking_new;
    }

    public void setRanking_new(List<RankingGsonModel> ranking_new) {
        this.ranking_new = ranking_new;
    }

    public List<TabsGsonModel> getNews() {
        return news;
    }

    public void setNews(List<TabsGsonModel> news) {
        this.news = news;
    }

    public List<RankingGsonModel> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingGsonModel> ranking) {
        this.ranking = ranking;
    }

    public List<TabsGsonModel> getMatch_tab() {
        return match_tab;
    }

    public void setMatch_tab(List<TabsGsonModel> match_tab) {
        this.match_tab = match_tab;
    }

    public List<TabsGsonModel> getVideo() {
        return video;
    }

    public void setVideo(List<TabsGsonModel> video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MenusGsonModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is news, ranking, ranking_new, video, match_tab. A null list is stored as a
        // length of -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.news);
        dest.writeTypedList(this.ranking);
        dest.writeTypedList(this.ranking_new);
        dest.writeTypedList(this.video);
        dest.writeTypedList(this.match_tab);
    }

    protected MenusGsonModel(Parcel in) {
        // Each list must be read with the CREATOR of its element type. Reading ranking with
        // TabsGsonModel.CREATOR, for example, would misread it and every value after it.
        this.news = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.ranking = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.ranking_new = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.video = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.match_tab = in.createTypedArrayList(TabsGsonModel.CREATOR);
    }

    public static final Creator<MenusGsonModel> CREATOR = new Creator<MenusGsonModel>() {
        @Override
        public MenusGsonModel createFromParcel(Parcel source) {
            return new MenusGsonModel(source);
        }

        @Override
        public MenusGsonModel[] newArray(int size) {
            return new MenusGsonModel[size];
        }
    };
}
