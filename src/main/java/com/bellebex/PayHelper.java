/*
 * Wraps Google Play Billing for a caller that gets its results through UBridge.SendUnityMessage.
 * init must run first: it stores the public key checked by verifyValidSignature and creates the
 * BillingManager that every other call uses. pay looks up one product's SkuDetails and launches
 * the purchase flow, whose results come back to onPurchaseResponse; queryPurchases replays
 * purchases already owned as restores. Both routes go through handlePurchase, which verifies the
 * signature, acknowledges if needed and then calls consume. In consume, ids containing "subs" are
 * treated as subscriptions and the rest are consumed.
 */
package com.bellebex;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalbenor.UBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Passed as the listener to launchPurchaseFlow in pay. The class-level onConsumeResponse only
 * logs; consume uses its own listener for the consume result.
 */
public class PayHelper implements BillingManager.OnIabPurchaseListener , ConsumeResponseListener {

    public static final String TAG = "PayHelper";
    /**
     * init replaces this value. While it still contains the placeholder text, verifyValidSignature
     * throws a RuntimeException on the first purchased item.
     */
    private static String BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";
    private BillingManager mBillingManager = null;
    private HashMap<String, SkuDetails> skuDetailList = new HashMap<String, SkuDetails>();

    /**
     * Must be called before pay, queryPurchases and queryAllSkuDetails, since mBillingManager
     * stays null until here and those methods dereference it.
     */
    public void init(Activity activity,String googlePblicKey){
        BASE_64_ENCODED_PUBLIC_KEY=googlePblicKey;
        skuDetailList.clear();
        mBillingManager = new BillingManager(activity);
        // The setup result is only logged here and is not passed back to the caller.
        mBillingManager.startSetup(new BillingManager.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                Log.d(TAG, "onIabSetupFinished: "  + result.getResponseCode() + ",debugMsg: " + result.getDebugMessage());
                result.getResponseCode();
            }
        });
    }

    /**
     * Receives the results of flows launched by pay. Each purchase is handled as a new one, with
     * restore false; a non-OK code or a null list produces only the log line.
     */
    @Override
    public void onPurchaseResponse(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "buy onPurchaseResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase, false);
                }
            }
        } 
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.d(TAG, "buy onConsumeResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
    }

    /**
     * Replays owned purchases, each with restore true. A subscription counts only when its id
     * contains "subs" and its state is PURCHASED. If none does, including on an error code or a
     * null list, "0" is sent as callback_subscription; an active subscription's expiry is sent
     * from consume instead.
     */
    public void queryPurchases() {
        mBillingManager.queryPurchasesAsync(new BillingManager.OnIabQueryPurchasesListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG, "onQueryPurchasesResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                boolean sub=false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase, true);
                            if(purchase.getSku().contains("subs") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                sub=true;
                            }
                        }
                    }
                } 
                if(!sub){
                    UBridge.SendUnityMessage("callback_subscription", "0");
                }
            }
        });
    }


    /**
     * Single-product lookup used by pay. type must be the product's matching SkuType, since the
     * query covers only that one type.
     */
    private void querySkuDetails(String sku,String type, final SkuDetailsResponseListener listener) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(type).build();
        mBillingManager.querySkuDetailsAsync(params, listener);
    }


    /**
     * Splits ids by whether they contain "subs": for ["coins", "vip_subs"], "coins" is queried as
     * INAPP and "vip_subs" as SUBS. With both kinds present the listener is called twice, once per
     * query; with an empty list it is never called.
     */
    public void queryAllSkuDetails(List<String> skuList,final SkuDetailsResponseListener listener){
        ArrayList<String> inapp = new ArrayList<String>();
        ArrayList<String> subs = new ArrayList<String>();
        for (String key : skuList){
            if (!key.contains("subs")){
                inapp.add(key);
            } else {
                subs.add(key);
            }
        }
        if (inapp.size() > 0){
            Log.d(TAG, "queryAllSkuDetails inapp");
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                  .setSkusList(inapp).setType(BillingClient.SkuType.INAPP).build();
             mBillingManager.querySkuDetailsAsync(params, listener);
        }
        if (subs.size() > 0){
            Log.d(TAG, "queryAllSkuDetails subs");
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                  .setSkusList(subs).setType(BillingClient.SkuType.SUBS).build();
             mBillingManager.querySkuDetailsAsync(params, listener);
        }
    }

    /**
     * A flow is launched for each returned detail whose id equals productId. If the id is unknown
     * or the query fails, nothing is launched and no message is sent.
     */
    public void pay(final Activity activity, final String productId,final String type){

        querySkuDetails(productId,type, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails skuDetail : skuDetailsList) {
                            if (productId.equals(skuDetail.getSku())) {
                                Log.d(TAG, "SkuDetails: " + skuDetail.toString());
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetail)
                                        .build();
                                mBillingManager.launchPurchaseFlow(activity, billingFlowParams, PayHelper.this);
                            }
                        }
                    }
                } 
            }
        });
    }


    /**
     * Only PURCHASED items go further, so other states are skipped here. A failed signature check
     * stops the item before any acknowledge or message. An unacknowledged purchase reaches consume
     * only after a successful acknowledge, so a failed acknowledge sends nothing.
     */
    private void handlePurchase(Purchase purchase, boolean restore) {
        Log.d(TAG, "handlePurchase | " + purchase.toString());
        Log.d(TAG, "handlePurchase purchaseState: " + purchase.getPurchaseState());
        // 只处理已付款的购买
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // 校验签名
            boolean validSignature = verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature());
            if (!validSignature) {
                Log.d(TAG, "verifyValidSignature fail");
                // 验证失败
                return;
            }
            // 未确认的购买先确认，确认成功后再处理
            if (!purchase.isAcknowledged()) {
                Log.d(TAG, "purchase not isAcknowledged");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingManager.acknowledge(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            consume(purchase, restore);
                        }
                    }
                });
            } else {
                Log.d(TAG, "purchase isAcknowledged");
                consume(purchase, restore);
            }
        }
    }

    /**
     * Public, but it expects a purchase that has already passed handlePurchase. Subscriptions are
     * not consumed; they get a restore or completion message with the SKU, followed by an expiry
     * in Unix seconds.
     */
    public void consume(final Purchase purchase,final boolean restore){
        Log.d(TAG, "consume | " + purchase.toString());
        //订阅商品不调用 consume，只有应用内商品需要。
        if (purchase.getSku().contains("subs")) {
            Calendar todayCal = Calendar.getInstance();//获取当前时间
            // The expiry is now plus seven days when auto-renewing, otherwise plus one day. With
            // now at 1000 s, that gives 605800 or 87400.
            long expire = todayCal.getTimeInMillis()/1000;
            
            if (purchase.isAutoRenewing()) {
                expire += 60 * 60 * 24 * 7;
            } else {
                expire += 60 * 60 * 24 ;
            }
            
            // restore picks the message name: callback_restoreTransaction when called from
            // queryPurchases, callback_completeTransaction for a new buy. Both cases then send the
            // expiry.
            if(restore){
                UBridge.SendUnityMessage("callback_restoreTransaction", purchase.getSku());
                UBridge.SendUnityMessage("callback_subscription", String.valueOf(expire));
            } else {
                Log.d(TAG, "Sub Iap Not Need Consume" + purchase.getSku());
                UBridge.SendUnityMessage("callback_completeTransaction", purchase.getSku());
                UBridge.SendUnityMessage("callback_subscription", String.valueOf(expire));
            }
        } else {
            // In-app products are consumed so they can be bought again.
            // callback_completeTransaction is sent only when the consume returns OK, so a failed
            // consume gives no message.
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingManager.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    Log.d(TAG, "onConsumeResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        UBridge.SendUnityMessage("callback_completeTransaction", purchase.getSku());
                    }
                }
            });
        }
    }

    /**
     * The null check means calling this before init does nothing.
     */
    public void dispose() {
        // 销毁iab请求
        if (mBillingManager != null) {
            mBillingManager.dispose();
        }
    }

     /**
     * 校验签名的方法。
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // 公钥未被替换时抛出异常
        if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            // Neither this method nor handlePurchase catches this exception, so it propagates out
            // of whichever billing callback called handlePurchase.
            throw new RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY");
        }
        Log.d(TAG,BASE_64_ENCODED_PUBLIC_KEY+" signedData:"+signedData+"signature:"+signature);
        try {
            // Security.verifyPurchase decides validity. An IOException from it counts as an
            // invalid signature, so handlePurchase drops the purchase.
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }
}
