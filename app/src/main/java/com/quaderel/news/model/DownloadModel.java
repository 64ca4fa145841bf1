/*
 * Carries the dialog texts, the notification texts, a file name and two download sources for an
 * upgrade. The sources are a direct url and a market_url, and each has its own flag. The object is
 * filled through setters and read through its public fields. It is Parcelable, and writeToParcel
 * and the Parcel constructor handle every field in one fixed order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the download screen needs to fetch and install an upgrade.
 */
public class DownloadModel implements Parcelable {
    public String title;
    public String desc;
    public String notificationTitle;
    public String notificationDesc;
    public String filename;
    public String url;
    public String market_url;
    /**
     * The two flags are independent; nothing here stops both from being true or both false.
     */
    public boolean upgrade;
    public boolean market_upgrade;
    public String confirm_button;
    public String cancel_button;

    public DownloadModel() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setMarket_upgrade(boolean market_upgrade) {
        this.market_upgrade = market_upgrade;
    }

    public void setConfirm_button(String confirm_button) {
        this.confirm_button = confirm_button;
    }

    public void setCancel_button(String cancel_button) {
        this.cancel_button = cancel_button;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: seven strings, the two flag bytes,
        // then the two button strings. A new field has to go into the same place in both methods.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationDesc);
        dest.writeString(this.filename);
        dest.writeString(this.url);
        dest.writeString(this.market_url);
        // A Parcel has no boolean write here, so each flag is stored as a byte: 1 for true and 0
        // for false.
        dest.writeByte(this.upgrade ? (byte) 1 : (byte) 0);
        dest.writeByte(this.market_upgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.confirm_button);
        dest.writeString(this.cancel_button);
    }

    protected DownloadModel(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.notificationTitle = in.readString();
        this.notificationDesc = in.readString();
        this.filename = in.readString();
        this.url = in.readString();
        this.market_url = in.readString();
        // Any non-zero byte reads back as true, so a written 1 restores true and a 0 restores
        // false.
        this.upgrade = in.readByte() != 0;
        this.market_upgrade = in.readByte() != 0;
        this.confirm_button = in.readString();
        this.cancel_button = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel source) {
            return new DownloadModel(source);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };
}
