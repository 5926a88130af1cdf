/*
 * Handles the result of a billing inventory query. It marks billing as ready, reads the
 * full-version price for display and, if the purchase is owned, sets and saves the full-version
 * flag.
 */
package nl.norverio.noteplayer;

import nl.norverio.billing.util.BillingResult;
import nl.norverio.billing.util.InventoryQueryListener;
import nl.norverio.billing.util.PurchaseInventory;

class FullVersionQueryListener implements InventoryQueryListener
{
	final MainActivity activity;

	FullVersionQueryListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onQueryFinished(BillingResult result, PurchaseInventory inventory)
	{
		// Set before the success check, so billing counts as ready even when the query fails.
		activity.billingReady = true;

		if (result.isSuccess()) 
		{
			// The price string becomes the label for the buy option.
			activity.buyLabel = inventory.getProductDetails("noteplayer.full_version").getPrice();

			if (inventory.hasPurchase("noteplayer.full_version")) 
			{
				activity.fullVersion = true;

				// Only a found purchase writes to the preferences, as true; commit() writes
				// synchronously. A missing purchase leaves any stored value unchanged.
				activity.prefs.edit().putBoolean("fullversion", activity.fullVersion).commit();
			}
		}
	}
}
