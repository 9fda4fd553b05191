/*
 * Buys Google Play products for a Unity game and reports each outcome to Unity by product id. init
 * must run first, since every other method uses the billing client it builds with this object as
 * the purchase listener. pay stores the product being bought and launches its flow; the store
 * answers through onPurchasesUpdated, and queryPurchases feeds owned purchases into the same
 * handlePurchase path. There each purchase is verified, then consumed or acknowledged, and
 * finished or failed sends the callback.
 */
package com.bill;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalbenor.AppUtils;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play billing: buys one product at a time, checks each purchase against the app's public
 * key and tells Unity callback_completeTransaction or callback_failedTransaction with the
 * product id.
 */
public class PayHelper implements PurchasesUpdatedListener
{
    private static final String TAG = "PayHelper";

    private BillingClient billingClient;
    /**
     * Decoded afresh on every verification; a value that is not base64 of an X.509 RSA key makes
     * every purchase fail.
     */
    private String base64PublicKey;
    // The flow under way: a cancel or an error comes back without its purchase.
    private String payingProductId;
    /**
     * Picks consume or acknowledge for purchases that arrive through onPurchasesUpdated; it stays
     * null until pay runs, and null leads to consume.
     */
    private String payingSkuType;

    /**
     * The connection's outcome is only logged; nothing waits for it or reconnects after a
     * disconnect.
     */
    public void init(Activity activity, String base64PublicKey)
    {
        this.base64PublicKey = base64PublicKey;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Both fields are set before the asynchronous lookup, so a second pay before the first answers
     * overwrites them, and a later failure of the first is reported under the second id. An id
     * looked up under the wrong type, such as a subscription asked for as in-app, comes back empty
     * and fails at once.
     */
    public void pay(final Activity activity, final String productId, final String skuType)
    {
        payingProductId = productId;
        payingSkuType = skuType;
        querySkuDetails(Collections.singletonList(productId), skuType, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                Log.d(TAG, "pay: unknown product " + productId);
                failed(productId);
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
            // Only the launch's own result is checked here; the payment's outcome comes later
            // through onPurchasesUpdated.
            if (billingClient.launchBillingFlow(activity, params).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                failed(productId);
            }
        });
    }

    /**
     * A cancel or an error carries no purchase, so its failure goes to the stored payingProductId.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, payingSkuType);
            }
        } else {
            Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            failed(payingProductId);
        }
    }

    /**
     * Owned purchases of both types go through the same handling as a new one, so a purchase that
     * was paid but not yet consumed or acknowledged is delivered now.
     */
    public void queryPurchases()
    {
        // Each purchase is handled with its own list's type, so a subscription is acknowledged
        // whatever pay last stored.
        for (String skuType : new String[] { BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS }) {
            List<Purchase> owned = billingClient.queryPurchases(skuType).getPurchasesList();
            if (owned != null) {
                for (Purchase purchase : owned) {
                    handlePurchase(purchase, skuType);
                }
            }
        }
    }

    /**
     * Asks for the ids' in-app and subscription details; the listener is called once, with all
     * that were found or with the first error.
     */
    public void queryAllSkuDetails(final List<String> productIds, final SkuDetailsResponseListener listener)
    {
        // The subscription query starts only after the in-app one answers OK, and an in-app error
        // reaches the listener with a null list. The last call passes the subscription query's
        // code with both lists joined, in-app details first.
        querySkuDetails(productIds, BillingClient.SkuType.INAPP, (inappResult, inappDetails) -> {
            if (inappResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                listener.onSkuDetailsResponse(inappResult, null);
                return;
            }
            querySkuDetails(productIds, BillingClient.SkuType.SUBS, (subsResult, subsDetails) -> {
                List<SkuDetails> all = new ArrayList<>();
                if (inappDetails != null) {
                    all.addAll(inappDetails);
                }
                if (subsDetails != null) {
                    all.addAll(subsDetails);
                }
                listener.onSkuDetailsResponse(subsResult, all);
            });
        });
    }

    /**
     * The lookup is limited to one type, so ids of the other type are simply absent from the
     * answer.
     */
    private void querySkuDetails(List<String> productIds, String skuType, SkuDetailsResponseListener listener)
    {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * A pending purchase waits for the store's next answer. A purchased one must carry the store's
     * signature; it is then consumed (in-app) or acknowledged (subscription) before Unity is told.
     */
    private void handlePurchase(Purchase purchase, String skuType)
    {
        final String productId = purchase.getSku();
        // A pending purchase sends Unity nothing, neither success nor failure.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "handlePurchase: not purchased yet " + productId);
            return;
        }
        // A purchase that fails here is neither consumed nor acknowledged.
        if (!verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.d(TAG, "handlePurchase: signature not verified " + productId);
            failed(productId);
            return;
        }
        // The type, not the id, picks the path: SUBS acknowledges, and any other value, null
        // included, consumes.
        if (BillingClient.SkuType.SUBS.equals(skuType)) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, billingResult -> finished(billingResult, productId));
        } else {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, (billingResult, purchaseToken) -> finished(billingResult, productId));
        }
    }

    /**
     * Any code but OK, such as not owned on consume, fails the transaction.
     */
    private void finished(BillingResult billingResult, String productId)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppUtils.SendMessageToUnity("callback_completeTransaction", productId);
        } else {
            failed(productId);
        }
    }

    private void failed(String productId)
    {
        AppUtils.SendMessageToUnity("callback_failedTransaction", productId);
    }

    /**
     * True only when signature is the RSA (SHA1) signature of signedData under base64PublicKey; a
     * key or signature that does not decode fails.
     */
    private boolean verifyPurchase(String signedData, String signature)
    {
        try {
            // Any exception from decoding, key parsing or checking lands in the catch and yields
            // false.
            byte[] key = Base64.decode(base64PublicKey, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            // getBytes encodes with the platform's default charset.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.d(TAG, "verifyPurchase: " + e);
            return false;
        }
    }
}
