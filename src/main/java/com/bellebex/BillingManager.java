/*
 * Wraps one Play Billing client so that every query, purchase flow, acknowledgement and
 * consumption runs only while connected. executeServiceRequest runs a request at once when the
 * connected flag is set, and otherwise queues it; the setup callback drains that queue after a
 * successful connection. The flag and the queue are the shared state, changed by startSetup's
 * callbacks and by dispose. Callers construct the manager and call startSetup once, then make
 * requests; answers come through the listeners passed in, and purchase results through
 * onPurchasesUpdated, which the client calls on this class.
 */
package com.bellebex;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the billing client for PayHelper. Requests made before the connection is set up wait and
 * run, in order, once it is; purchase updates go to the listener of the last purchase flow.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnIabPurchaseListener {
        void onPurchaseResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface OnIabQueryPurchasesListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    private final BillingClient mBillingClient;
    /**
     * Set only by the setup callback on an OK answer; a disconnect or dispose clears it, and
     * nothing here reconnects, so after that every request queues until startSetup succeeds again.
     */
    private boolean mIsServiceConnected = false;
    private final List<Runnable> mPendingRequests = new ArrayList<>();
    /**
     * Null until a purchase flow has run; onPurchasesUpdated drops any update that arrives before
     * then.
     */
    private OnIabPurchaseListener mPurchaseListener;

    public BillingManager(Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code but OK leaves the flag false, so queued requests stay queued, neither
                // run nor failed.
                mIsServiceConnected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // The setup listener hears the result before any queued request runs, so its
                // callback comes first.
                listener.onIabSetupFinished(billingResult);
                if (mIsServiceConnected) {
                    // Running a copy and clearing first lets each queued request run once, and
                    // keeps the loop valid if a request changes the list, as dispose does when it
                    // clears it.
                    List<Runnable> pending = new ArrayList<>(mPendingRequests);
                    mPendingRequests.clear();
                    for (Runnable request : pending) {
                        request.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag drops; new requests queue, and nothing here calls startConnection
                // again.
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable request) {
        if (mIsServiceConnected) {
            request.run();
        } else {
            mPendingRequests.add(request);
        }
    }

    /**
     * In-app and subscription purchases together, in one answer; a failed query answers with its
     * result and no purchases.
     */
    public void queryPurchasesAsync(final OnIabQueryPurchasesListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Gathers in-app purchases, then subscriptions, into one list; for example, 2
                // in-app and 1 subscription give the listener a list of 3 with the subscription
                // query's result.
                List<Purchase> purchases = new ArrayList<>();
                Purchase.PurchasesResult result = null;
                for (String skuType : new String[] {BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
                    result = mBillingClient.queryPurchases(skuType);
                    // A failure on either type ends the request with null purchases, so a
                    // subscription failure drops the in-app purchases already gathered.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onQueryPurchasesResponse(result.getBillingResult(), null);
                        return;
                    }
                    purchases.addAll(result.getPurchasesList());
                }
                listener.onQueryPurchasesResponse(result.getBillingResult(), purchases);
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(params, listener);
            }
        });
    }

    public void launchPurchaseFlow(final Activity activity, final BillingFlowParams params, final OnIabPurchaseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Stored before the flow starts so the update from it reaches this listener; a
                // later flow replaces it, and the earlier listener hears nothing more.
                mPurchaseListener = listener;
                BillingResult result = mBillingClient.launchBillingFlow(activity, params);
                // Only a flow that fails to start is answered here, with null purchases; a flow
                // that starts answers through onPurchasesUpdated.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onPurchaseResponse(result, null);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (mPurchaseListener != null) {
            mPurchaseListener.onPurchaseResponse(billingResult, purchases);
        }
    }

    public void acknowledge(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.acknowledgePurchase(params, listener);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(params, listener);
            }
        });
    }

    public void dispose() {
        // Clearing the queue first means no request deferred before dispose ever runs; the flag
        // goes false so later calls queue instead of reaching the ended client.
        mPendingRequests.clear();
        mIsServiceConnected = false;
        mBillingClient.endConnection();
    }
}
