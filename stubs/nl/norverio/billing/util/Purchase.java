/*
 * Stand-in for the app store's billing service (not a rebuild of it): it lets the app's billing
 * code run without a store. It always answers unpaid; see BillingHelper.
 */
package nl.norverio.billing.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
