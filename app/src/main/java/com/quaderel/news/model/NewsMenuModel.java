/*
 * Parcelable model of a navigation menu: a line color string, a background image string, and a
 * list of entries, each with icon, title and scheme strings. The outer model writes its two
 * strings and then the list, and its parcel constructor reads them back in that same order into a
 * fresh ArrayList. Each entry is flattened by the nested class's own writeToParcel and rebuilt
 * through its CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页面 热门 标签 顶部 导航模型
 */

public class NewsMenuModel implements Parcelable {

    public String line_color;
    public String background_image;
    /**
     * Written with writeList, so after a parcel round trip a null list comes back as an empty
     * ArrayList, not null.
     */
    public List<NewsMenuItemModel> items;

    public void setLine_color(String line_color) {
        this.line_color = line_color;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public void setItems(List<NewsMenuItemModel> items) {
        this.items = items;
    }

    public static class NewsMenuItemModel implements Parcelable {
        public String icon;
        public String title;
        public String scheme;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here is the wire format, so the Parcel constructor below must read icon,
            // title, scheme in exactly this order or values land in the wrong fields.
            dest.writeString(this.icon);
            dest.writeString(this.title);
            dest.writeString(this.scheme);
        }

        public NewsMenuItemModel() {
        }

        protected NewsMenuItemModel(Parcel in) {
            this.icon = in.readString();
            this.title = in.readString();
            this.scheme = in.readString();
        }

        public static final Parcelable.Creator<NewsMenuItemModel> CREATOR = new Parcelable.Creator<NewsMenuItemModel>() {
            @Override
            public NewsMenuItemModel createFromParcel(Parcel source) {
                return new NewsMenuItemModel(source);
            }

            @Override
            public NewsMenuItemModel[] newArray(int size) {
                return new NewsMenuItemModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.line_color);
        dest.writeString(this.background_image);
        // writeList stores each item with its class name, so the reader needs a class loader that
        // can find NewsMenuItemModel.
        dest.writeList(this.items);
    }

    public NewsMenuModel() {
    }

    protected NewsMenuModel(Parcel in) {
        this.line_color = in.readString();
        this.background_image = in.readString();
        // readList appends into the list it is given, so a new list is created first.
        this.items = new ArrayList<NewsMenuItemModel>();
        in.readList(this.items, NewsMenuItemModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsMenuModel> CREATOR = new Parcelable.Creator<NewsMenuModel>() {
        @Override
        public NewsMenuModel createFromParcel(Parcel source) {
            return new NewsMenuModel(source);
        }

        @Override
        public NewsMenuModel[] newArray(int size) {
            return new NewsMenuModel[size];
        }
    };
}
