/*
 * Holds one page of a news feed response: counters and cursors (id, total, max, min, prev, next),
 * several article lists, ad entries, hot items, modules with their own articles, a menu object and
 * archive info. All are public fields, and some also have getter/setter pairs. writeToParcel lays
 * out scalars first, then typed lists, then nested parcelables, in an order that differs from the
 * field declarations. The protected Parcel constructor reads exactly that order, so the two
 * methods must always be edited together.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.HotNewsModel;
import com.quaderel.news.model.NewsMenuModel;

import java.util.List;

public class NewsListGsonModel implements Parcelable {
    public long id;
    public long total;
    public long max;
    public long min;
    public String prev;
    public String next;
    public List<NewsGsonModel> articles;
    public List<NewsGsonModel> recommend;
    public List<NewsGsonModel> ad;
    public List<AdsNewsListGsonModel> ads;
    public String label;
    public NewsMenuModel menus;
    public List<HotNewsModel> contents;
    /**
     * Stored as one byte when parceled, and any nonzero byte reads back as true.
     */
    public boolean init;
    public String hotwords;
    /**
     * Each element is a ModulesArticlesModel carrying its own article list, so parceling this
     * field nests those lists inside the parcel.
     */
    public List<ModulesArticlesModel> modules_articles;


    public ArchivesInfoModel archives_info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<NewsGsonModel> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsGsonModel> articles) {
        this.articles = articles;
    }

    public List<NewsGsonModel> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<NewsGsonModel> recommend) {
        this.recommend = recommend;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<NewsGsonModel> getAd() {
        return ad;
    }

    public void setAd(List<NewsGsonModel> ad) {
        this.ad = ad;
    }

    public List<HotNewsModel> getContents() {
        return contents;
    }

    public void setContents(List<HotNewsModel> contents) {
        this.contents = contents;
    }
    @Override
    public int describeContents() {
        return 0;
    }


    public NewsListGsonModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.total);
        dest.writeLong(this.max);
        dest.writeLong(this.min);
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeString(this.label);
        // Writes the boolean as a byte, 1 for true and 0 for false.
        dest.writeByte(this.init ? (byte) 1 : (byte) 0);
        dest.writeString(this.hotwords);
        // Typed lists write only element data, so each must be read with the CREATOR of its
        // element type. The order is ModulesArticlesModel, NewsGsonModel three times,
        // AdsNewsListGsonModel, then HotNewsModel. A null list is stored as length -1 and comes
        // back null.
        dest.writeTypedList(this.modules_articles);
        dest.writeTypedList(this.articles);
        dest.writeTypedList(this.recommend);
        dest.writeTypedList(this.ad);
        dest.writeTypedList(this.ads);
        dest.writeTypedList(this.contents);
        // writeParcelable records the class name before the data, so a null menus or archives_info
        // round-trips as null. The reader needs a class loader that can find each class.
        dest.writeParcelable(this.menus, flags);
        dest.writeParcelable(this.archives_info, flags);
    }

    protected NewsListGsonModel(Parcel in) {
        this.id = in.readLong();
        this.total = in.readLong();
        this.max = in.readLong();
        this.min = in.readLong();
        this.prev = in.readString();
        this.next = in.readString();
        this.label = in.readString();
        // Mirrors the byte written for init: 0 reads as false and anything else as true.
        this.init = in.readByte() != 0;
        this.hotwords = in.readString();
        this.modules_articles = in.createTypedArrayList(ModulesArticlesModel.CREATOR);
        this.articles   = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.recommend  = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.ad         = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.ads        = in.createTypedArrayList(AdsNewsListGsonModel.CREATOR);
        this.contents   = in.createTypedArrayList(HotNewsModel.CREATOR);
        // Must follow the five list reads; reading menus any earlier would take list bytes as a
        // class name.
        this.menus      = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.archives_info = in.readParcelable(ArchivesInfoModel.class.getClassLoader());
    }

    public static final Creator<NewsListGsonModel> CREATOR = new Creator<NewsListGsonModel>() {
        @Override
        public NewsListGsonModel createFromParcel(Parcel source) {
            return new NewsListGsonModel(source);
        }

        @Override
        public NewsListGsonModel[] newArray(int size) {
            return new NewsListGsonModel[size];
        }
    };
}
