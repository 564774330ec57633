/*
 * Tests buying, restoring and listing products end to end, from the activity's calls through
 * PayHelper and the billing stub to the messages sent to the game. Purchases are real JSON signed
 * with a key pair made for the run, so Security verifies them as it would a store signature.
 * Staged purchases and products live in the stub's static store.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bellebex.PayHelper;
import com.bellebex.Security;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class PurchaseTest extends AppTest {
    static final KeyPair KEYS;
    static final String PUBLIC_KEY;

    static {
        try {
            // A fresh RSA key pair each run; a failure becomes AssertionError because a static
            // initializer cannot throw checked exceptions.
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Encoded without line breaks, which Android's Base64.DEFAULT decodes.
        PUBLIC_KEY = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    PayHelper helper = new PayHelper();

    /** The test's own key, handed to PayHelper.init: the key is shared, so the app checks with it too. */
    @Before
    public void openStore() throws Exception {
        helper.init(activity, PUBLIC_KEY);
        BillingClient.addProduct(new SkuDetails("{productId:coins,type:inapp,price:'$0.99',title:Coins,description:Pack}"));
        BillingClient.addProduct(new SkuDetails("{productId:vip_subs_week,type:subs,price:'$4.99',title:VIP,description:Week}"));
    }

    /**
     * Signs with the same algorithm and UTF-8 encoding that Security verifies with.
     */
    static String sign(String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    static Purchase purchase(String sku, int state, boolean autoRenewing) throws Exception {
        // purchaseState is numeric, and the token is "token-" plus the SKU, for example
        // "token-coins".
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":" + state
                + ",\"autoRenewing\":" + autoRenewing + "}";
        return new Purchase(json, sign(json));
    }

    /**
     * The expiry is in Unix seconds and must fall between before plus the days and now plus the
     * days; for example, 7 days adds 604800.
     */
    static void assertExpiry(long days, long before, String message) {
        long expiry = Long.parseLong(message.substring("callback_subscription ".length()));
        assertTrue(expiry >= before + days * 86400 && expiry <= System.currentTimeMillis() / 1000 + days * 86400);
    }

    @Test
    public void buysAcknowledgesAndConsumesAnItem() throws Exception {
        BillingClient.setNextPurchase(purchase("coins", Purchase.PurchaseState.PURCHASED, false));
        activity.RequestBuy("coins");
        assertEquals(Arrays.asList("callback_completeTransaction coins"), sent());
        // A new client reads the same static store, which is empty once the item is consumed.
        assertTrue(BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void buysASubscriptionForAWeek() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        Purchase subscription = purchase("vip_subs_week", Purchase.PurchaseState.PURCHASED, true);
        BillingClient.setNextPurchase(subscription);
        activity.RequestBuy("vip_subs_week");
        List<String> sent = sent();
        assertEquals("callback_completeTransaction vip_subs_week", sent.get(0));
        assertExpiry(7, before, sent.get(1));
        assertEquals(2, sent.size());
        // The stub records the acknowledgement on the purchase object itself.
        assertTrue(subscription.isAcknowledged());
    }

    @Test
    public void restoresAndListsProductsOnSync() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        BillingClient.addPurchase(purchase("vip_subs_week", Purchase.PurchaseState.PURCHASED, false));
        activity.SyncNetIapProducts("coins#%#vip_subs_week");
        List<String> sent = sent();
        assertEquals("callback_restoreTransaction vip_subs_week", sent.get(0));
        // The restored subscription's expiry is checked one day ahead, not seven.
        assertExpiry(1, before, sent.get(1));
        // Each product comes back as id, price, title and description, each followed by "#%#".
        assertEquals(Arrays.asList("callback_updateProductIdentifiers coins#%#$0.99#%#Coins#%#Pack#%#",
                "callback_updateProductIdentifiers vip_subs_week#%#$4.99#%#VIP#%#Week#%#"), sent.subList(2, 4));
        assertEquals(4, sent.size());
    }

    @Test
    public void reportsNoSubscriptionUnlessOnePurchased() throws Exception {
        BillingClient.addPurchase(purchase("vip_subs_week", Purchase.PurchaseState.PENDING, true));
        activity.SyncNetIapProducts("gems");
        // A pending purchase counts as no subscription, giving 0, and the unlisted SKU "gems"
        // yields an empty product payload.
        assertEquals(Arrays.asList("callback_subscription 0", "callback_updateProductIdentifiers "), sent());
        helper.dispose();
        // After dispose the query is queued and never runs, so nothing more is sent.
        helper.queryPurchases();
        assertEquals(2, sent().size());
    }

    @Test
    public void sendsNothingForUnpaidOrUnsignedPurchases() throws Exception {
        // Cases in order: no staged purchase, a pending one, a signature over other data, and a
        // SKU the store does not list.
        activity.RequestBuy("coins");
        BillingClient.setNextPurchase(purchase("coins", Purchase.PurchaseState.PENDING, false));
        activity.RequestBuy("coins");
        String json = "{\"productId\":\"coins\",\"purchaseToken\":\"t\",\"purchaseState\":1}";
        BillingClient.setNextPurchase(new Purchase(json, sign(json.replace("coins", "gems"))));
        activity.RequestBuy("coins");
        BillingClient.setNextPurchase(purchase("gems", Purchase.PurchaseState.PURCHASED, false));
        activity.RequestBuy("gems");
        // As shipped, with no billing key, the app refuses even a rightly signed purchase.
        AppActivity shipped = Robolectric.buildActivity(AppActivity.class).setup().get();
        BillingClient.setNextPurchase(purchase("coins", Purchase.PurchaseState.PURCHASED, false));
        shipped.RequestBuy("coins");
        assertTrue(sent().isEmpty());
    }

    @Test
    public void reportsAPurchaseThatCannotStart() {
        // A null SKU cannot start a flow; the failure is reported with "null" as its payload.
        activity.RequestBuy(null);
        assertEquals(Arrays.asList("callback_failedTransaction null"), sent());
    }

    @Test
    public void verifiesSignatures() throws Exception {
        String data = "{\"productId\":\"coins\"}";
        assertTrue(Security.verifyPurchase(PUBLIC_KEY, data, sign(data)));
        assertFalse(Security.verifyPurchase(PUBLIC_KEY, data.replace("coins", "gems"), sign(data)));
        assertFalse(Security.verifyPurchase(PUBLIC_KEY, data, "not base64 !"));
        assertFalse(Security.verifyPurchase("", data, sign(data)));
        assertFalse(Security.verifyPurchase(PUBLIC_KEY, "", sign(data)));
        assertFalse(Security.verifyPurchase(PUBLIC_KEY, data, ""));
        try {
            // Valid Base64 that is no X.509 key throws IOException rather than returning false.
            Security.verifyPurchase("bm90IGEga2V5", data, sign(data));
            fail();
        } catch (IOException expected) {
        }
    }
}
