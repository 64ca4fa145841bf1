/*
 * Parses one product's JSON details into its id and price. A missing key leaves that field an
 * empty string, because optString does not throw, while text that is not valid JSON throws
 * JSONException from the constructor.
 */
package com.quaderel.googlepay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    String sku;
    String price;

    /** Reads the product id and its formatted price from the details the service returns. */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        price = o.optString("price");
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
}
