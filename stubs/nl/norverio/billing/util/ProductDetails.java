/*
 * Stand-in for the app store's billing service (not a rebuild of it): it lets the app's billing
 * code run without a store. It always answers unpaid; see BillingHelper.
 */
package nl.norverio.billing.util;

public class ProductDetails {
    private final String price;

    public ProductDetails(String sku, String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
