package com.quaderel.googlepay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {
    /**
     * Both maps are keyed by sku, so adding a second entry for the same sku replaces the first.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() { }

    /**
     * Get the skus that are purchased
     * @param itemType the item type to match
     * @return skus
     */
    public List<String> getPurchasedSkus(String itemType) {
        // Returns an empty list when nothing matches; itemType is compared with equals, so it must
        // match the stored type exactly.
        List<String> purchases = new ArrayList<>();
        for(Purchase p : purchaseMap.values()) {
            if(p.getItemType().equals(itemType)) {
                purchases.add(p.getSku());
            }
        }
        return purchases;
    }

    public List<Purchase> getAllPurchases() {
        // Returns a new list, so callers can change it without touching the map.
        return new ArrayList<>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
