/*
 * Stand-in for the app store's billing service (not a rebuild of it): it lets the app's billing
 * code run without a store. It always answers unpaid; see BillingHelper.
 */
package nl.norverio.billing.util;

import java.util.HashMap;
import java.util.Map;

public class PurchaseInventory {
    final Map<String, ProductDetails> details = new HashMap<String, ProductDetails>();
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public ProductDetails getProductDetails(String sku) {
        return details.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
