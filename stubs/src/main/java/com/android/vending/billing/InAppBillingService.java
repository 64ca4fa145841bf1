/*
 * Stand-in for the Google Play Store's in-app billing service (API version 3). It answers unpaid:
 * nothing is owned, the purchase flow ends without a purchase (USER_CANCELED) and no item has a
 * price. Only a test's own call to setPurchase gives the app an owned purchase.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InAppBillingService implements IInAppBillingService {
    static final InAppBillingService INSTANCE = new InAppBillingService();

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Owned purchases, each {packageName, productId, purchaseToken, purchaseData, signature}. */
    private static final List<String[]> owned = new ArrayList<>();

    private InAppBillingService() { }

    /**
     * Test-only: the account owns the purchase, as the Play Store would hold it (its JSON data
     * with packageName, productId and purchaseToken, and its signature) until it is consumed.
     */
    public static synchronized void setPurchase(String purchaseData, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        owned.add(new String[] {o.getString("packageName"), o.getString("productId"),
                o.getString("purchaseToken"), purchaseData, signature});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only API version 3 with type inapp is supported, whereas the Play Store also answers OK
        // for subs where subscriptions are available.
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_DEVELOPER_ERROR;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = response(RESULT_OK);
        // Empty whatever SKUs skusBundle names, where the Play Store returns one JSON detail
        // string per known SKU.
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(RESULT_USER_CANCELED);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            for (String[] p : owned) {
                // continuationToken is ignored and none is returned, so all matches come in one
                // page; type subs lists nothing.
                if (p[0].equals(packageName) && "inapp".equals(type)) {
                    skus.add(p[1]);
                    data.add(p[3]);
                    signatures.add(p[4]);
                }
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (InAppBillingService.class) {
            for (Iterator<String[]> it = owned.iterator(); it.hasNext(); ) {
                String[] p = it.next();
                if (p[0].equals(packageName) && p[2].equals(purchaseToken)) {
                    it.remove();
                    return RESULT_OK;
                }
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", code);
        return result;
    }
}
