/* Stand-in for Google Play billing (com.android.billingclient:billing 3.0), which no registry serves: only the members this plug-in calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers as a store where nothing is paid: a billing flow ends USER_CANCELED unless a test's own
 * call to setFlowPurchase has given it a purchase, and nothing is owned until a test's own call to
 * addOwnedPurchase. Product details come from PRODUCTS. Answers come later on the main looper.
 */
public class BillingClient {
    private static final String TAG = "BillingStandIn";
    private static final BillingResult OK_RESULT = new BillingResult(BillingResponseCode.OK, "");

    /** The store's products: type, id, price, title, description. */
    private static final String[][] PRODUCTS = {
            {SkuType.INAPP, "excavateit.coins_small", "$0.99", "Bag of coins", "500 coins"},
            {SkuType.INAPP, "excavateit.remove_ads", "$2.99", "Remove ads", "No more interstitial ads"},
            {SkuType.SUBS, "excavateit.vip_subs_weekly", "$4.99", "VIP", "Double rewards every week"},
    };

    /** The client the running app built: the test calls below set up its store. */
    private static BillingClient current;
    private final Map<String, Purchase> flowPurchases = new HashMap<>();
    private final Map<String, List<Purchase>> owned = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        current = this;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: the next billing flow for the purchase's product pays with it. */
    public static void setFlowPurchase(Purchase purchase) {
        current.flowPurchases.put(purchase.getSku(), purchase);
    }

    /** A test's own call: the store reports the purchase as owned, of the given type. */
    public static void addOwnedPurchase(String skuType, Purchase purchase) {
        current.own(skuType, purchase);
    }

    private void own(String skuType, Purchase purchase) {
        owned.computeIfAbsent(skuType, type -> new ArrayList<>()).add(purchase);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(OK_RESULT));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (product[0].equals(params.skuType) && params.skusList.contains(product[1])) {
                found.add(new SkuDetails(product));
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(OK_RESULT, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = flowPurchases.remove(params.skuDetails.getSku());
        Log.i(TAG, "billing flow for " + params.skuDetails.getSku() + (purchase == null ? ": cancelled" : ": paid"));
        if (purchase == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "cancelled"), null));
        } else {
            own(params.skuDetails.getType(), purchase);
            main.post(() -> listener.onPurchasesUpdated(OK_RESULT, Arrays.asList(purchase)));
        }
        return OK_RESULT;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned.getOrDefault(skuType, new ArrayList<>())));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        List<Purchase> inapp = owned.getOrDefault(SkuType.INAPP, new ArrayList<>());
        boolean consumed = inapp.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        Log.i(TAG, "consume " + params.purchaseToken + ": " + consumed);
        BillingResult result = consumed ? OK_RESULT : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        main.post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener acknowledgeListener) {
        Log.i(TAG, "acknowledge " + params.purchaseToken);
        main.post(() -> acknowledgeListener.onAcknowledgePurchaseResponse(OK_RESULT));
    }
}
