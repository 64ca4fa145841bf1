/*
 * Parcelable page of subscription data: two lists of subscription entries, a recommend flag, a
 * next-page cursor, the account record and a list of news feed items. writeToParcel puts the flag
 * and cursor first, then the three lists, then the account, and the Parcel constructor reads them
 * in that same order, using each element type's CREATOR for the lists.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

public class NewsSubscriptionDataModel implements Parcelable {
    public List<NewsSubscriptionListModel> list;
    public List<NewsSubscriptionListModel> tab_list;
    public boolean recommend;
    public String next;         //下一页
    public NewsSubscriptionDataAcountModel account;//帐号信息
    public List<NewsGsonModel> feeds;//新闻列表

    public NewsSubscriptionDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.next);
        // writeTypedList writes no class names, so the reader must name the element CREATOR; a
        // null list is written as -1 and read back as null.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.tab_list);
        dest.writeTypedList(this.feeds);
        // writeParcelable records the account's class name, which is why the reader passes a class
        // loader instead of a CREATOR.
        dest.writeParcelable(this.account, 0);
    }

    protected NewsSubscriptionDataModel(Parcel in) {
        this.recommend = in.readByte() != 0;
        this.next = in.readString();
        this.list = in.createTypedArrayList(NewsSubscriptionListModel.CREATOR);
        this.tab_list = in.createTypedArrayList(NewsSubscriptionListModel.CREATOR);
        this.feeds = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.account = in.readParcelable(NewsSubscriptionDataAcountModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsSubscriptionDataModel> CREATOR = new Parcelable.Creator<NewsSubscriptionDataModel>() {
        @Override
        public NewsSubscriptionDataModel createFromParcel(Parcel source) {
            return new NewsSubscriptionDataModel(source);
        }

        @Override
        public NewsSubscriptionDataModel[] newArray(int size) {
            return new NewsSubscriptionDataModel[size];
        }
    };
}
