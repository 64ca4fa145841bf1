/*
 * Parcelable entry for one subscription source, with id, name, icon, description, background
 * image, intro, url, status, timestamps, unread count, level, follow flag, an attached news report
 * and an int item type. It also defines five int codes from 0 to 4 and a public isShowTime flag.
 * writeToParcel writes thirteen strings, then the report, the item type and the follow flag, and
 * the Parcel constructor reads them back in that order. isShowTime is not part of that sequence,
 * so a rebuilt copy has it false.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.NewsGsonModel;

public class NewsSubscriptionListModel implements Parcelable {
    /**
     * Int codes 0 to 4; itemType holds an int, but nothing in this class restricts it to these
     * values.
     */
    public final static int TYPE_NOMAL = 0;
    public final static int TYPE_SEARCH = 1;
    public final static int TYPE_FOUCS = 2;
    public final static int TYPE_UNFOUCS = 3;
    public final static int TYPE_TITLE = 4;

    private String user_id;
    private String name;
    private String icon;
    private String description;
    private String backgroud_image;
    private String intro;
    public String url;
    private String status;
    private String created_at;
    private String updated_at;
    private String deleted_at;
    private String un_read;
    public String level;
    private boolean has_follow;
    /**
     * Nested news item written with writeParcelable, so it may be null and is rebuilt through its
     * stored class name and NewsGsonModel's class loader.
     */
    private NewsGsonModel report;
    private int itemType;
    /**
     * Public and never parceled, so its value does not survive a parcel round trip.
     */
    public boolean isShowTime;

    public NewsGsonModel getReport() {
        return report;
    }

    public void setReport(NewsGsonModel report) {
        this.report = report;
    }

    public boolean isHas_follow() {
        return has_follow;
    }

    public void setHas_follow(boolean has_follow) {
        this.has_follow = has_follow;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroud_image() {
        return backgroud_image;
    }

    public void setBackgroud_image(String backgroud_image) {
        this.backgroud_image = backgroud_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getUn_read() {
        return un_read;
    }

    public void setUn_read(String un_read) {
        this.un_read = un_read;
    }

    public NewsSubscriptionListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is thirteen strings from user_id to level, then report, itemType as an int
        // and has_follow as a byte; the constructor below mirrors it exactly.
        dest.writeString(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.description);
        dest.writeString(this.backgroud_image);
        dest.writeString(this.intro);
        dest.writeString(this.url);
        dest.writeString(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.deleted_at);
        dest.writeString(this.un_read);
        dest.writeString(this.level);
        dest.writeParcelable(this.report, 0);
        dest.writeInt(this.itemType);
        // The follow flag comes last as one byte, 1 for true and 0 for false, and is read back as
        // true for any non-zero byte.
        dest.writeByte(this.has_follow ? (byte) 1 : (byte) 0);
    }

    protected NewsSubscriptionListModel(Parcel in) {
        this.user_id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.description = in.readString();
        this.backgroud_image = in.readString();
        this.intro = in.readString();
        this.url = in.readString();
        this.status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.deleted_at = in.readString();
        this.un_read = in.readString();
        this.level = in.readString();
        // The report is read before itemType because the parcel holds it first, and the class
        // loader lets the reader resolve the class name that writeParcelable stored.
        this.report = in.readParcelable(NewsGsonModel.class.getClassLoader());
        this.itemType = in.readInt();
        this.has_follow = in.readByte() != 0;
    }

    /**
     * NewsSubscriptionDataModel passes this to createTypedArrayList to rebuild each element of its
     * two lists.
     */
    public static final Parcelable.Creator<NewsSubscriptionListModel> CREATOR = new Parcelable.Creator<NewsSubscriptionListModel>() {
        @Override
        public NewsSubscriptionListModel createFromParcel(Parcel source) {
            return new NewsSubscriptionListModel(source);
        }

        @Override
        public NewsSubscriptionListModel[] newArray(int size) {
            return new NewsSubscriptionListModel[size];
        }
    };
}
