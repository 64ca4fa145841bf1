/*
 * Carries one purchasable product across a Parcel, and its whole state is the single string in the
 * field and.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product to buy; and is its Google Play sku.
 */
public class ProductModel implements Parcelable {
    public String and;

    public ProductModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this string back, so writing and reading must each handle
        // this one field; a null and comes back as null.
        dest.writeString(this.and);
    }

    protected ProductModel(Parcel in) {
        this.and = in.readString();
    }

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
