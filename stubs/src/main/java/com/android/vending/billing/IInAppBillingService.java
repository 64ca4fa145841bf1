/*
 * Stand-in for the Google Play Store's in-app billing service (API version 3), which the app
 * binds with the action com.android.vending.billing.InAppBillingService.BIND in the package
 * com.android.vending. No Play Store runs here: InAppBillingService answers unpaid.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/** The calls of the billing service that IabHelper makes. */
public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    final class Stub {
        private Stub() { }

        /**
         * Turns the binder of a service connection into the service. Under Robolectric the
         * connection gets no binder (no Play Store is installed), so every binding reaches the
         * stand-in.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            // The binder is ignored here, whereas an AIDL-generated asInterface would give null
            // for a null binder and a proxy otherwise.
            return InAppBillingService.INSTANCE;
        }
    }
}
