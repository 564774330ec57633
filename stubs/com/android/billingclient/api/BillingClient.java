// Stand-in for the Play Billing library, which cannot be had here. Its store is in memory: it knows no
// products and holds no purchases until a test's own call adds them, and a purchase flow answers
// USER_CANCELED (unpaid) unless a test's own call set the purchase that the next flow returns.
// Listeners are answered at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a client even with no listener and without enablePendingPurchases, where the library
 * throws IllegalArgumentException; a missing listener here fails only once a purchase flow runs.
 */
public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sPurchases = new ArrayList<>();
    private static Purchase sNextPurchase;

    public static void addProduct(SkuDetails product) {
        sProducts.put(product.getSku(), product);
    }

    /** An owned purchase of a product the store knows. */
    public static void addPurchase(Purchase purchase) {
        sPurchases.add(purchase);
    }

    public static void setNextPurchase(Purchase purchase) {
        sNextPurchase = purchase;
    }

    public static void clearStore() {
        sProducts.clear();
        sPurchases.clear();
        sNextPurchase = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    /**
     * Connects to nothing and never calls onBillingServiceDisconnected, where the library binds to
     * the Play service and can report losing it.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails product = sProducts.get(sku);
            if (product != null && product.getType().equals(params.getSkuType())) {
                found.add(product);
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
    }

    /**
     * Ignores the activity and params and shows no purchase screen, so the set purchase comes back
     * whatever product was asked for.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = sNextPurchase;
        sNextPurchase = null;
        if (purchase == null) {
            mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        } else {
            sPurchases.add(purchase);
            mListener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : sPurchases) {
            SkuDetails product = sProducts.get(purchase.getSku());
            if (product != null && product.getType().equals(skuType)) {
                found.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), found);
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = owned(params.getPurchaseToken());
        if (purchase == null) {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED));
            return;
        }
        purchase.mAcknowledged = true;
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = owned(params.getPurchaseToken());
        if (purchase == null) {
            listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
            return;
        }
        sPurchases.remove(purchase);
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
    }
}
