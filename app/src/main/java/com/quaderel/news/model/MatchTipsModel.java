/*
 * Holds a price string and a ProductModel and parcels them in that order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛事推荐
 */
public class MatchTipsModel implements Parcelable {

    /**
     * 价格
     */
    public String price;

    /**
     * 付费信息
     */
    public ProductModel product;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.price);
        // The product is written with its class name and may be null; the constructor below reads
        // it with ProductModel's class loader so the matching CREATOR can be found.
        dest.writeParcelable(this.product, flags);
    }

    public MatchTipsModel() {
    }

    protected MatchTipsModel(Parcel in) {
        this.price = in.readString();
        this.product = in.readParcelable(ProductModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchTipsModel> CREATOR = new Parcelable.Creator<MatchTipsModel>() {
        @Override
        public MatchTipsModel createFromParcel(Parcel source) {
            return new MatchTipsModel(source);
        }

        @Override
        public MatchTipsModel[] newArray(int size) {
            return new MatchTipsModel[size];
        }
    };
}
