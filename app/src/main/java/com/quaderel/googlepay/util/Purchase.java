/*
 * Holds one purchase as fields read once from the purchase JSON, along with the raw JSON and its
 * signature, and can travel in a Parcel. Missing JSON keys become empty strings through optString
 * rather than failing; only unparseable JSON throws JSONException. The Parcel constructor reads
 * the six strings in exactly the order writeToParcel writes them, so a new field must be added at
 * the same spot in both.
 */
package com.quaderel.googlepay.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app purchase as the billing service reports it.
 */
public class Purchase implements Parcelable {
    String itemType;
    String orderId;
    String sku;
    String token;
    String originalJson;
    String signature;

    /**
     * The order id, sku and token are read from the purchase data; the data and its signature
     * are kept as they came, so that they can be handed to the pay server unchanged.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.token = o.optString("purchaseToken");
        this.signature = signature;
    }

    protected Purchase(Parcel in) {
        itemType = in.readString();
        orderId = in.readString();
        sku = in.readString();
        token = in.readString();
        originalJson = in.readString();
        signature = in.readString();
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return "Purchase(type:" + itemType + "):" + originalJson; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType);
        dest.writeString(orderId);
        dest.writeString(sku);
        dest.writeString(token);
        dest.writeString(originalJson);
        dest.writeString(signature);
    }

    /**
     * The platform uses this to rebuild a Purchase from a Parcel, for example when one is passed
     * in an Intent or Bundle.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) { return new Purchase(in); }

        @Override
        public Purchase[] newArray(int size) { return new Purchase[size]; }
    };
}
