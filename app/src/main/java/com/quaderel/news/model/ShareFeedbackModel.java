/*
 * Describes one share action to report and can be handed between components through a Parcel,
 * where CREATOR rebuilds it field by field.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A share to report: api 0 creates the record and 1 updates it with the status.
 */
public class ShareFeedbackModel implements Parcelable {
    public String id;
    public String type;
    public String platform;
    public String timestamp;
    public int api;
    public String status;

    public ShareFeedbackModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.platform);
        dest.writeString(this.timestamp);
        dest.writeInt(this.api);
        dest.writeString(this.status);
    }

    /**
     * Reads exactly the sequence that writeToParcel wrote; null strings come back as null.
     */
    protected ShareFeedbackModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.platform = in.readString();
        this.timestamp = in.readString();
        this.api = in.readInt();
        this.status = in.readString();
    }

    public static final Creator<ShareFeedbackModel> CREATOR = new Creator<ShareFeedbackModel>() {
        @Override
        public ShareFeedbackModel createFromParcel(Parcel source) {
            return new ShareFeedbackModel(source);
        }

        @Override
        public ShareFeedbackModel[] newArray(int size) {
            return new ShareFeedbackModel[size];
        }
    };
}
