/*
 * Carries purchase details in two shapes. The sku-and-payload constructor leaves purchase and
 * token null and isNew false. The purchase constructor sets purchase, token and sku, and marks
 * isNew true.
 */
package com.alnodor.news.core.event;

import com.quaderel.googlepay.util.Purchase;

public class PurchaseHolder {
    public Purchase purchase;
    public String token;
    public String sku;
    public boolean isNew;
    public String payload;

    public PurchaseHolder(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    public PurchaseHolder(Purchase purchase, String token, String sku) {
        this.purchase = purchase;
        this.token = token;
        this.sku = sku;
        isNew = true;
    }
}
