/* Stand-in for Google Play billing (com.android.billingclient:billing 3.0), which no registry serves: only the members this plug-in calls. */
package com.android.billingclient.api;

/** One product of the stand-in store: type, id, price, title, description. */
public class SkuDetails {
    private final String[] product;

    SkuDetails(String[] product) {
        this.product = product;
    }

    public String getType() {
        return product[0];
    }

    public String getSku() {
        return product[1];
    }

    public String getPrice() {
        return product[2];
    }

    public String getTitle() {
        return product[3];
    }

    public String getDescription() {
        return product[4];
    }
}
