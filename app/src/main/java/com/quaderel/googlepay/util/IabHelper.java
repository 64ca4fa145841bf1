/*
 * Drives every billing call through one bound service connection. startSetup binds the service and
 * sets setupDone only when in-app items are supported; launchPurchaseFlow, queryInventoryAsync and
 * consumeAsync check it first. Those three are serialised by asyncOperation: flagStartAsync sets
 * it, and flagEndAsync clears it, either on the main thread through deliver or when a purchase
 * ends or fails. Every purchase the service returns is checked against the app's public key before
 * a Purchase is built. Failures reach listeners as IabResult codes, either the service's own or
 * the negative ones defined here.
 */
package com.quaderel.googlepay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Google Play billing service (in-app billing API version 3): binds it, lists the
 * owned items, runs the purchase flow and consumes purchases.
 * One async operation runs at a time; the listeners are called on the main thread.
 */
public class IabHelper {
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Passed as the API version on every service call.
     */
    static final int API_VERSION = 3;

    /** Response codes of the billing service. */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Indexed by response code, so entry 0 is OK and entry 8 is "Item not owned"; codes beyond the
     * end go to getResponseDesc's switch.
     */
    private static final String[] BILLING_RESPONSES = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned",
            "Item not owned"};

    /** The helper's own error codes, below zero so that they never meet the service's. */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1003;
    public static final int IABHELPER_VERIFICATION_FAILED = -1004;

    Context context;
    /**
     * Set when the service connects, and cleared on disconnect and by dispose.
     */
    IInAppBillingService service;
    ServiceConnection serviceConn;
    /**
     * Bound to the main looper, so listener calls posted by deliver run on the main thread
     * whichever thread posts them.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only after the service reported in-app billing as supported; dispose resets it.
     */
    boolean setupDone;
    /**
     * Set by dispose; a connection that arrives afterwards is ignored, so no setup listener fires
     * for a disposed helper.
     */
    boolean disposed;
    /** The async operation in progress, null when none is. */
    String asyncOperation;
    /**
     * Request code of the purchase screen in flight, compared in handleActivityResult.
     */
    int requestCode;
    /**
     * Non-null only between a started purchase screen and its result; handleActivityResult uses it
     * to tell whether a purchase is pending.
     */
    OnIabPurchaseFinishedListener purchaseListener;
    /** The app's public key (base64 X.509 RSA) that each purchase's signature is checked against. */
    String signatureBase64;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper holds no reference to the caller's
        // activity.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    /**
     * Returns "code:description" for a response code of the billing service or of this helper.
     */
    public static String getResponseDesc(int code) {
        // Codes 0 to 8 come from the table, e.g. 7 gives "7:Item already owned"; any other code,
        // including the helper's negative ones, is matched below.
        if (code >= 0 && code < BILLING_RESPONSES.length) {
            return code + ":" + BILLING_RESPONSES[code];
        }
        switch (code) {
            case IABHELPER_REMOTE_EXCEPTION: return code + ":Remote exception during the billing call";
            case IABHELPER_BAD_RESPONSE: return code + ":Bad response from the billing service";
            case IABHELPER_SEND_INTENT_FAILED: return code + ":Purchase screen could not be started";
            case IABHELPER_VERIFICATION_FAILED: return code + ":Purchase signature verification failed";
            // Unknown codes still carry their number, e.g. "-5:Unknown".
            default: return code + ":Unknown";
        }
    }

    /**
     * Binds the billing service and checks that it sells in-app items. The listener learns the
     * outcome: billing unavailable when the service can't be bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A successful setup cannot be repeated; after a failed one setupDone stays false, so
        // calling again binds anew.
        if (setupDone) throw new IllegalStateException("IabHelper is already set up.");
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // If the helper was disposed before the bind completed, the service is not stored
                // and the listener is not called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    // Only an OK answer makes the helper usable; any other code is passed to the
                    // listener as the result.
                    setupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, setupDone ? "Setup successful." : "In-app billing v3 is not supported.");
                } catch (RemoteException e) {
                    // A service that dies during the support check is reported with the helper's
                    // remote-exception code.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Setting up in-app billing failed.");
                }
                // Runs on the thread that delivers ServiceConnection callbacks, which is the main
                // thread for an ordinary bind.
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // The action and package target the Play Store's billing service, so only that package can
        // answer the bind.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false nothing is bound, so onServiceConnected never runs and
        // the listener is told at once.
        if (!context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds the service. Not while an async operation is in progress: its listener is still
     * to be called.
     */
    public void dispose() throws IabAsyncInProgressException {
        // Reads the flag under the lock that flagStartAsync and flagEndAsync also use.
        synchronized (this) {
            if (asyncOperation != null) {
                throw new IabAsyncInProgressException("Can't dispose while " + asyncOperation + " is in progress.");
            }
        }
        // serviceConn is null if setup was never started, and unbinding is then skipped.
        if (serviceConn != null) {
            context.unbindService(serviceConn);
        }
        // Marking the helper disposed also stops a pending onServiceConnected from using it.
        disposed = true;
        setupDone = false;
        service = null;
        serviceConn = null;
        purchaseListener = null;
    }

    /**
     * Asks the service for the sku's purchase screen and starts it for requestCode; its result
     * comes back through handleActivityResult. When the service gives no screen, the listener
     * gets the service's answer at once, with no purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Both checks come before any service call; if another operation is running,
        // flagStartAsync throws and leaves that operation untouched.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as OK through getResponseCode's default.
            int response = getResponseCode(buy);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                // Stored before the screen starts, so that handleActivityResult can recognise the
                // result; the async flag stays set until then.
                this.requestCode = requestCode;
                purchaseListener = listener;
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // The result arrives later in the activity's onActivityResult, which must pass it
                // to handleActivityResult to end the operation.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy " + sku + ".");
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Unable to buy " + sku + ".");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Unable to buy " + sku + ".");
        }
        // Each failure path clears the listener and the async flag before reporting, so the
        // listener may start a new operation.
        purchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Hands the purchase screen's result to the purchase listener. Returns false for any other
     * request, which the caller then handles itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for another request code, or one with no pending purchase, is left to the
        // caller and ends nothing.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener and the flag are cleared before the result is examined, so every outcome
        // below ends the operation exactly once.
        purchaseListener = null;
        flagEndAsync();
        // Missing data or data without extras reads as a bad response, while extras without
        // RESPONSE_CODE read as OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        Purchase purchase = null;
        IabResult result;
        // Checks run in order: cancel, failure, missing data, signature, then parsing. For
        // example, RESULT_OK with response 7 is reported as failure 7, not success.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Purchase failed.");
        } else if (purchaseData == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in the result.");
        } else if (!verifyPurchase(signatureBase64, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
        } else {
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Unreadable purchase data.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Lists the owned in-app items on a worker thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("queryInventory");
        // The service call blocks, so it runs on its own thread; the result comes back through
        // deliver, which also clears the async flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Inventory inventory = queryInventory();
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(
                                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
                        }
                    });
                } catch (final IabException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(e.getResult(), null);
                        }
                    });
                }
            }
        }).start();
    }

    /** Consumes the purchase on a worker thread, so that its item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        // As with the inventory query, the blocking consume runs on its own thread. The listener
        // learns the outcome on the main thread and gets the purchase back either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    consume(purchase);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase,
                                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku() + "."));
                        }
                    });
                } catch (final IabException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, e.getResult());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the sku's formatted price as the service lists it for the package, or null when it
     * lists none or can't be asked.
     */
    public String getSkuPrice(String packageName, String sku) {
        // The query names a single sku, yet the returned list is still searched for that sku
        // before its price is used.
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        try {
            Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
            ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
            // A failing response code or a missing list gives null, as does a list with no entry
            // for the sku.
            if (getResponseCode(details) == BILLING_RESPONSE_RESULT_OK && list != null) {
                for (String json : list) {
                    SkuDetails d = new SkuDetails(json);
                    if (d.getSku().equals(sku)) return d.getPrice();
                }
            }
        } catch (RemoteException | JSONException e) {
            // A dead service or unreadable details also give null, so these cases look the same as
            // an unlisted sku.
            return null;
        }
        return null;
    }

    /**
     * Collects all owned in-app purchases page by page, following the continuation token until the
     * service returns none.
     */
    Inventory queryInventory() throws IabException {
        Inventory inventory = new Inventory();
        String continuationToken = null;
        try {
            do {
                // A null token asks for the first page; each later token asks for the next one.
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                int response = getResponseCode(owned);
                // A non-OK page aborts the whole query, and purchases already gathered from
                // earlier pages are dropped with it.
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error querying owned items.");
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < data.size(); i++) {
                    // A purchase whose signature does not match the key is skipped without notice,
                    // so the inventory holds only verified ones.
                    if (!verifyPurchase(signatureBase64, data.get(i), signatures.get(i))) continue;
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                }
                // An empty or missing token ends the loop.
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            // Service and parse failures become IabExceptions with the helper's own codes, so the
            // listener always receives one result type.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Error querying owned items.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Unreadable purchase data.", e);
        }
        return inventory;
    }

    /**
     * Consumes by the purchase's token; a non-OK code or a dead service is thrown as IabException
     * for consumeAsync to report.
     */
    void consume(Purchase purchase) throws IabException {
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming " + purchase.getSku() + ".");
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Error consuming " + purchase.getSku() + ".", e);
        }
    }

    /** Ends the async operation and calls its listener on the main thread. */
    void deliver(final Runnable callListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the listener runs, so the listener can start the next
                // operation.
                flagEndAsync();
                callListener.run();
            }
        });
    }

    /**
     * Whether the signature (base64) is the SHA1withRSA signature of the purchase data under the
     * public key; an empty key or signature never is.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) return false;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Throws instead of reporting through a listener, because it fails before any operation has
     * been recorded.
     */
    void checkSetupDone(String operation) {
        if (!setupDone) throw new IllegalStateException("IabHelper is not set up; can't " + operation + ".");
    }

    /**
     * Synchronised with flagEndAsync, so at most one operation name is recorded; a rejected call's
     * message names it, e.g. "Can't consume while queryInventory is in progress."
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    /**
     * A missing bundle counts as a bad response, but a bundle without the key counts as OK; an
     * empty Bundle gives 0.
     */
    static int getResponseCode(Bundle b) {
        return b == null ? IABHELPER_BAD_RESPONSE : b.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * inv is null whenever the query failed.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * info is null unless the result is a success.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an async operation is started, or the helper disposed, while another runs. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
