/* Stand-in for Google Play billing (com.android.billingclient:billing 3.0), which no registry serves: only the members this plug-in calls. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
