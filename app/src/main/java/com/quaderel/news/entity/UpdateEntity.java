/*
 * Carries the details of an app update prompt (title, download or store link, description, version
 * number and label, alert flag and button texts) and moves them between Android components as a
 * Parcelable. Callers build an instance with the no-arg constructor and setters, and writeToParcel
 * flattens it. CREATOR then rebuilds it through the Parcel constructor, which must read the fields
 * in exactly the order writeToParcel writes them. The url_type and not_google_play fields are
 * public and can be set directly, and not_google_play has no accessor at all.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateEntity implements Parcelable {
    private String title;
    /**
     * Starts as true for instances made with the no-arg constructor; the Parcel constructor
     * replaces it with the parcelled value.
     */
    public boolean url_type = true;
    private boolean update;
    private String url;
    private String desc;
    private String version_display;
    private int version;
    private boolean alert;
    private String market_url;
    private boolean market_upgrade;
    private String confirm_button;
    private String cancel_button;
    public String not_google_play;

    public UpdateEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUrl_type() {
        return url_type;
    }

    public void setUrl_type(boolean url_type) {
        this.url_type = url_type;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMarket_url() {
        return market_url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public boolean isMarket_upgrade() {
        return market_upgrade;
    }

    public void setMarket_upgrade(boolean market_upgrade) {
        this.market_upgrade = market_upgrade;
    }

    public String getConfirm_button() {
        return confirm_button;
    }

    public void setConfirm_button(String confirm_button) {
        this.confirm_button = confirm_button;
    }

    public String getCancel_button() {
        return cancel_button;
    }

    public void setCancel_button(String cancel_button) {
        this.cancel_button = cancel_button;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getVersion_display() {
        return version_display;
    }

    public void setVersion_display(String version_display) {
        this.version_display = version_display;
    }

    /**
     * Reads in write order, not declaration order: title comes twelfth, after cancel_button,
     * because writeToParcel puts it there, and moving a field on one side only shifts every later
     * field. Each boolean is one byte, and any non-zero byte reads as true.
     */
    protected UpdateEntity(Parcel in) {
        url_type = in.readByte() != 0;
        update = in.readByte() != 0;
        url = in.readString();
        desc = in.readString();
        version_display = in.readString();
        version = in.readInt();
        alert = in.readByte()!=0;
        market_url = in.readString();
        market_upgrade = in.readByte() != 0;
        confirm_button = in.readString();
        cancel_button = in.readString();
        title = in.readString();
        not_google_play = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a single byte of 1 or 0, which the constructor turns back into a
        // boolean with != 0.
        dest.writeByte((byte) (url_type ? 1 : 0));
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeString(url);
        dest.writeString(desc);
        dest.writeString(version_display);
        dest.writeInt(version);
        dest.writeByte((byte) (alert?1:0));
        dest.writeString(market_url);
        dest.writeByte((byte) (market_upgrade ? 1 : 0));
        dest.writeString(confirm_button);
        dest.writeString(cancel_button);
        dest.writeString(title);
        dest.writeString(not_google_play);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings, ints and bytes and no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when it unmarshals an UpdateEntity, so
     * it must stay public, static and named exactly so. newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<UpdateEntity> CREATOR = new Creator<UpdateEntity>() {
        @Override
        public UpdateEntity createFromParcel(Parcel in) {
            return new UpdateEntity(in);
        }

        @Override
        public UpdateEntity[] newArray(int size) {
            return new UpdateEntity[size];
        }
    };
}
