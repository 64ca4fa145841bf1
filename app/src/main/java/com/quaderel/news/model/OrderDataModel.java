/*
 * Parcelable order result carrying a transaction id, a callback URL and an extra string, written
 * and read back in that order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDataModel implements Parcelable {
    public String trans_id;//订单
    public String callback_url;//返回url
    public String extra;//额外信息

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trans_id);
        dest.writeString(this.callback_url);
        dest.writeString(this.extra);
    }

    public OrderDataModel() {
    }

    /**
     * Takes callback_url first and trans_id second, the reverse of the parcel order, and leaves
     * extra null.
     */
    public OrderDataModel(String callback_url,String trans_id) {
        this.callback_url = callback_url;
        this.trans_id = trans_id;
    }
    /**
     * Reads trans_id, callback_url, extra to match writeToParcel, and a null string written there
     * comes back as null.
     */
    protected OrderDataModel(Parcel in) {
        this.trans_id = in.readString();
        this.callback_url = in.readString();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<OrderDataModel> CREATOR = new Parcelable.Creator<OrderDataModel>() {
        @Override
        public OrderDataModel createFromParcel(Parcel source) {
            return new OrderDataModel(source);
        }

        @Override
        public OrderDataModel[] newArray(int size) {
            return new OrderDataModel[size];
        }
    };
}
