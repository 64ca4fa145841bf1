/*
 * Carries the app's remote configuration as one object that Android can pass between components
 * through a Parcel. Nested settings live in their own Parcelable models (player, share, trace,
 * chatroom, world cup and others), while flat settings are ints, longs, strings and booleans.
 * Getters and setters cover only some fields, but every field is public. writeToParcel and the
 * Parcel constructor form a pair that must list the fields in the same order with matching read
 * and write calls, because a Parcel stores values by position and keeps no field names.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigModel implements Parcelable {
    /**
     * Used by Parcel and Bundle code to rebuild instances. createFromParcel hands the Parcel to
     * the protected constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            return new ConfigModel(in);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
    public String default_scheme;
    public ConfigCommentModel comment;
    public ConfigTraceModel trace;
    public ConfigTraceModel room_trace;
    public FakeBrowserModel fake_browser;
    public boolean qr_login;
    public PlayerModel player;
    public boolean in_player;
    public int chat_connect_timeout;
    public int max_upload_files;
    public int max_upload_files_size;
    public LaunchImageModel launch_image;
    public int gif_max_size;
    public int match_refresh_interval;
    public ShareModel share;
    public ConfigHotModel hot;
    public boolean web_rending_analyze;
    public boolean groupchat_is_open;
    public ConfigChatRoomModel chatroom;
    public String match_lottery;
    public String soc_is_open;
    public boolean money_open;
    public String google_play_review;
    public DefaultTabModel default_tab;
    public boolean is_show_share_guide;
    public String share_guide_tips;
    public String share_guide_scheme;
    public WorldCupConfigModel world_cup;
    public String open_coach;
    public String up_device_info;
    public String sliding_menu_head_url;
    public String match_gamble;
    /**
     * Starts at -1 for objects built with the no-argument constructor, so a value that was never
     * set stays distinct from 0 and 1. The Parcel constructor overwrites it with whatever was
     * written, including -1.
     */
    public int team_theme_is_open = -1;
    public boolean tool_version;
    public long relate_news_interval;

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Inserting, removing or
     * reordering a line here without the matching change there shifts every later read onto the
     * wrong bytes, so values land in the wrong fields or reading fails.
     */
    protected ConfigModel(Parcel in) {
        // Each nested model is read with its own class's loader so the Parcel can resolve the
        // class name it recorded on write. A null written by writeParcelable comes back as null.
        this.player = in.readParcelable(PlayerModel.class.getClassLoader());
        this.share = in.readParcelable(ShareModel.class.getClassLoader());
        this.hot = in.readParcelable(ConfigHotModel.class.getClassLoader());
        this.gif_max_size = in.readInt();
        this.max_upload_files_size = in.readInt();
        this.max_upload_files = in.readInt();
        this.chat_connect_timeout = in.readInt();
        this.match_refresh_interval = in.readInt();
        // Booleans travel as single bytes: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        this.qr_login = in.readByte() != 0;
        in_player = in.readByte() != 0;
        web_rending_analyze = in.readByte() != 0;
        groupchat_is_open = in.readByte() != 0;
        launch_image = in.readParcelable(LaunchImageModel.class.getClassLoader());
        default_scheme = in.readString();
        this.comment = in.readParcelable(ConfigCommentModel.class.getClassLoader());
        this.trace = in.readParcelable(ConfigTraceModel.class.getClassLoader());
        this.room_trace = in.readParcelable(ConfigTraceModel.class.getClassLoader());
        this.fake_browser = in.readParcelable(FakeBrowserModel.class.getClassLoader());
        this.chatroom = in.readParcelable(ConfigChatRoomModel.class.getClassLoader());
        this.match_lottery = in.readString();
        this.soc_is_open = in.readString();
        this.money_open = in.readByte() != 0;
        this.google_play_review = in.readString();
        this.default_tab = in.readParcelable(DefaultTabModel.class.getClassLoader());
        this.is_show_share_guide = in.readByte() != 0;
        this.share_guide_tips = in.readString();
        this.share_guide_scheme = in.readString();
        this.open_coach = in.readString();
        this.up_device_info = in.readString();
        this.sliding_menu_head_url = in.readString();
        this.match_gamble = in.readString();
        team_theme_is_open = in.readInt();
        this.world_cup = in.readParcelable(WorldCupConfigModel.class.getClassLoader());
        this.tool_version = in.readByte() != 0;
        // This is the last value written and read, as an 8-byte long. A new field is easiest to
        // add at the end of both methods, after this line.
        this.relate_news_interval = in.readLong();
    }

    /**
     * Leaves every reference field null, numbers and booleans at zero or false, and
     * team_theme_is_open at -1, ready to be filled through the public fields or setters.
     */
    public ConfigModel() {
    }

    public String getDefault_scheme() {
        return default_scheme;
    }

    public void setDefault_scheme(String default_scheme) {
        this.default_scheme = default_scheme;
    }

    public ConfigTraceModel getTrace() {
        return trace;
    }

    public void setTrace(ConfigTraceModel trace) {
        this.trace = trace;
    }

    public boolean isQr_login() {
        return qr_login;
    }

    public void setQr_login(boolean qr_login) {
        this.qr_login = qr_login;
    }

    public int getChat_connect_timeout() {
        return chat_connect_timeout;
    }

    public void setChat_connect_timeout(int chat_connect_timeout) {
        this.chat_connect_timeout = chat_connect_timeout;
    }

    public int getMax_upload_files_size() {
        return max_upload_files_size;
    }

    public void setMax_upload_files_size(int max_upload_files_size) {
        this.max_upload_files_size = max_upload_files_size;
    }

    public int getMax_upload_files() {
        return max_upload_files;
    }

    public void setMax_upload_files(int max_upload_files) {
        this.max_upload_files = max_upload_files;
    }

    public ConfigCommentModel getComment() {
        return comment;
    }

    public void setComment(ConfigCommentModel comment) {
        this.comment = comment;
    }

    public LaunchImageModel getLaunch_image() {
        return launch_image;
    }

    public void setLaunch_image(LaunchImageModel launch_image) {
        this.launch_image = launch_image;
    }

    public PlayerModel getPlayer() {
        return player;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }

    public int getGif_max_size() {
        return gif_max_size;
    }

    public void setGif_max_size(int gif_max_size) {
        this.gif_max_size = gif_max_size;
    }

    public boolean isIn_player() {
        return in_player;
    }

    public void setIn_player(boolean in_player) {
        this.in_player = in_player;
    }

    public int getMatch_refresh_interval() {
        return match_refresh_interval;
    }

    public void setMatch_refresh_interval(int match_refresh_interval) {
        this.match_refresh_interval = match_refresh_interval;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    /**
     * Returns 0 because no field holds a file descriptor that the Parcel would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeParcelable(this.hot, flags);
        dest.writeInt(this.gif_max_size);
        dest.writeInt(this.max_upload_files_size);
        dest.writeInt(this.max_upload_files);
        dest.writeInt(this.chat_connect_timeout);
        dest.writeInt(this.match_refresh_interval);
        dest.writeByte(this.qr_login ? (byte) 1 : (byte) 0);
        dest.writeByte(in_player ? (byte) 1 : (byte) 0);
        dest.writeByte(web_rending_analyze ? (byte) 1 : (byte) 0);
        dest.writeByte(groupchat_is_open ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.launch_image, flags);
        dest.writeString(this.default_scheme);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.trace, flags);
        dest.writeParcelable(this.room_trace, flags);
        dest.writeParcelable(this.fake_browser, flags);
        dest.writeParcelable(this.chatroom, flags);
        dest.writeString(this.match_lottery);
        dest.writeString(this.soc_is_open);
        dest.writeByte(this.money_open ? (byte) 1 : (byte) 0);
        dest.writeString(this.google_play_review);
        dest.writeParcelable(this.default_tab, flags);
        dest.writeByte(this.is_show_share_guide ? (byte) 1 : (byte) 0);
        dest.writeString(this.share_guide_tips);
        dest.writeString(this.share_guide_scheme);
        dest.writeString(this.open_coach);
        dest.writeString(this.up_device_info);
        dest.writeString(this.sliding_menu_head_url);
        dest.writeString(this.match_gamble);
        dest.writeInt(this.team_theme_is_open);
        dest.writeParcelable(this.world_cup, flags);
        dest.writeByte(this.tool_version ? (byte) 1 : (byte) 0);
        dest.writeLong(this.relate_news_interval);
    }
}
