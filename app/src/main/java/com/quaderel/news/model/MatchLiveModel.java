/*
 * Describes one live stream entry for a match: a title, an address, a resource string, several
 * flags and Android-specific plugin, scheme and play-mode strings, all carried through an Android
 * Parcel. The PLAY_BY constants are string values for the play mode; the code here never compares
 * android_play_by against them, so any other string is kept as given. writeToParcel and the Parcel
 * constructor share one order, three public strings, then five flag bytes, then the three private
 * strings, which differs from declaration order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播数据model
 */
public class MatchLiveModel implements Parcelable {

    public static final String PLAY_BY_RESOURCE = "resource";
    public static final String PLAY_BY_H5 = "h5";
    public static final String PLAY_BY_WEBVIEW = "webview";
    public static final String PLAY_BY_PLUGIN = "plugin";
    public static final String PLAY_BY_PLAYER = "player";
    public static final String PLAY_BY_TOP_WEBVIEW = "top_webview";
    public static final String PLAY_BY_BROWSER = "browser";
    public static final String PLAY_BY_ANIMATION = "animation";

    public String title;
    public String url;
    public String resource;
    /**
     * These three are private and reached only through their getters and setters, unlike the
     * public fields around them.
     */
    private String android_plugin;
    private String android_scheme;
    private String android_play_by;
    public boolean h5;
    public boolean before_start;
    public boolean click;

    public String getAndroid_play_by() {
        return android_play_by;
    }

    public void setAndroid_play_by(String android_play_by) {
        this.android_play_by = android_play_by;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public void setAndroid_scheme(String android_scheme) {
        this.android_scheme = android_scheme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isH5() {
        return h5;
    }

    public void setH5(boolean h5) {
        this.h5 = h5;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * Reads fromServer, which is declared further down and starts as true.
     */
    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public boolean isBefore_start() {
        return before_start;
    }

    public void setBefore_start(boolean before_start) {
        this.before_start = before_start;
    }

    /**
     * cms服务端数据
     */
    public boolean fromServer = true;

    /**
     * 版权声明
     */
    public boolean copyright;

    public boolean isCopyright() {
        return copyright;
    }

    public void setCopyright(boolean copyright) {
        this.copyright = copyright;
    }

    /**
     * Leaves strings null and flags false, except fromServer, which its initializer sets to true.
     */
    public MatchLiveModel() {

    }

    /**
     * The field initializer runs first and sets fromServer to true, then the byte read here
     * overwrites it, so a parcelled false stays false.
     */
    protected MatchLiveModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.resource = in.readString();
        this.h5 = in.readByte() != 0;
        this.before_start = in.readByte() != 0;
        this.click = in.readByte() != 0;
        this.fromServer = in.readByte() != 0;
        this.copyright = in.readByte() != 0;
        this.android_plugin = in.readString();
        this.android_scheme = in.readString();
        this.android_play_by = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.resource);
        dest.writeByte(this.h5 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.before_start ? (byte) 1 : (byte) 0);
        dest.writeByte(this.click ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.copyright ? (byte) 1 : (byte) 0);
        // The private strings go last; a new field must be placed at the same position in both
        // this method and the Parcel constructor.
        dest.writeString(this.android_plugin);
        dest.writeString(this.android_scheme);
        dest.writeString(this.android_play_by);
    }

    public static final Parcelable.Creator<MatchLiveModel> CREATOR = new Parcelable.Creator<MatchLiveModel>() {
        @Override
        public MatchLiveModel createFromParcel(Parcel source) {
            return new MatchLiveModel(source);
        }

        @Override
        public MatchLiveModel[] newArray(int size) {
            return new MatchLiveModel[size];
        }
    };

    public void setAndroid_plugin(String android_plugin) {
        this.android_plugin = android_plugin;
    }

    public String getAndroid_plugin() {
        return android_plugin;
    }
}
