/*
 * Parcelable payment result with price, order time and order number strings plus an
 * isFromConfirmOrder flag; all four fields are written and read in declaration order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResultModel implements Parcelable {
    public String price;//支付价格
    public String order_create;//支付时间
    public String order_no;//订单号
    public boolean isFromConfirmOrder;

    public PayResultModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.price);
        dest.writeString(this.order_create);
        dest.writeString(this.order_no);
        // The flag travels as one byte, 1 for true and 0 for false, and must stay last to match
        // the constructor's final readByte.
        dest.writeByte(this.isFromConfirmOrder ? (byte) 1 : (byte) 0);
    }

    protected PayResultModel(Parcel in) {
        this.price = in.readString();
        this.order_create = in.readString();
        this.order_no = in.readString();
        this.isFromConfirmOrder = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PayResultModel> CREATOR = new Parcelable.Creator<PayResultModel>() {
        @Override
        public PayResultModel createFromParcel(Parcel source) {
            return new PayResultModel(source);
        }

        @Override
        public PayResultModel[] newArray(int size) {
            return new PayResultModel[size];
        }
    };
}
