/*
 * Keeps four notification preference flags and passes them between Android components through
 * Parcel, storing each flag as one byte. The PARAM_ constants spell the same names as the four
 * fields.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：UserNotificationModel(用户通知model)
 */
public class UserNotificationModel implements Parcelable {

    /**
     * Each key string equals the name of the field it refers to, e.g. PARAM_SILENT is "silent";
     * renaming a field without its key breaks that match.
     */
    public static final String PARAM_PUSH = "notice";
    public static final String PARAM_MENTION = "mention";
    public static final String PARAM_REPLY = "reply";
    public static final String PARAM_SILENT = "silent";

    /**
     * A new instance starts with notices, mentions and replies on and silent off; the Parcel
     * constructor overwrites all four.
     */
    public boolean notice = true;//是否推送
    public boolean mention = true;//是否提到我的
    public boolean reply = true;//是否回复我的
    public boolean silent = false;//是否不打扰

    public UserNotificationModel(){

    }

    /**
     * Any nonzero byte reads as true. The four reads follow the write order notice, mention,
     * reply, silent.
     */
    private UserNotificationModel(Parcel in) {
        notice = in.readByte() != 0;
        mention = in.readByte() != 0;
        reply = in.readByte() != 0;
        silent = in.readByte() != 0;
    }

    public static final Creator<UserNotificationModel> CREATOR = new Creator<UserNotificationModel>() {
        @Override
        public UserNotificationModel createFromParcel(Parcel in) {
            return new UserNotificationModel(in);
        }

        @Override
        public UserNotificationModel[] newArray(int size) {
            return new UserNotificationModel[size];
        }
    };

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isMention() {
        return mention;
    }

    public void setMention(boolean mention) {
        this.mention = mention;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: silent true writes byte 1, which the reader turns back into true; false writes
        // 0.
        dest.writeByte((byte) (notice ? 1 : 0));
        dest.writeByte((byte) (mention ? 1 : 0));
        dest.writeByte((byte) (reply ? 1 : 0));
        dest.writeByte((byte) (silent ? 1 : 0));
    }
}
