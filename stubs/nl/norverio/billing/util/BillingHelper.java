/*
 * Stand-in for the app store's billing service (not a rebuild of it): it lets the app's billing
 * code run without a store. It always answers unpaid; see BillingHelper.
 */
package nl.norverio.billing.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Setup and inventory queries succeed, with a price and no purchase. A purchase fails with the
 * store's message, unless a test has called {@link #reportPurchase(String)} for that product.
 */
public class BillingHelper {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    static final String PRICE = "EUR 1.99";

    private final Set<String> purchased = new HashSet<String>();

    public BillingHelper(Context context) {
    }

    public void startSetup(BillingSetupListener listener) {
        listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
    }

    public void queryInventory(boolean querySkuDetails, List<String> skus, InventoryQueryListener listener) {
        PurchaseInventory inventory = new PurchaseInventory();
        for (String sku : skus) {
            if (querySkuDetails) {
                inventory.details.put(sku, new ProductDetails(sku, PRICE));
            }
            if (purchased.contains(sku)) {
                inventory.purchases.put(sku, new Purchase(sku));
            }
        }
        listener.onQueryFinished(new BillingResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchase(Activity activity, String sku, int requestCode,
                               PurchaseFinishedListener listener, String payload) {
        if (purchased.contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Purchase successful."), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }

    /** For tests only: from now on this product counts as bought. */
    public void reportPurchase(String sku) {
        purchased.add(sku);
    }
}
