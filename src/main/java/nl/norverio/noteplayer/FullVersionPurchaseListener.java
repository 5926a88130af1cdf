/*
 * Handles the end of a full-version purchase. When the purchase of the full-version SKU succeeds,
 * it sets the activity's flag, stores it in the preferences and shows the thank-you dialog. Any
 * failure except response -1005 shows a connection hint with the billing message.
 */
package nl.norverio.noteplayer;

import nl.norverio.billing.util.BillingResult;
import nl.norverio.billing.util.PurchaseFinishedListener;
import nl.norverio.billing.util.Purchase;

class FullVersionPurchaseListener implements PurchaseFinishedListener
{
	final MainActivity activity;

	FullVersionPurchaseListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase info)
	{
		if (result.isFailure())
		{
			if (result.getResponse() != -1005)
				AppUtils.showMessageDialog(activity, activity.screenType, "Please be sure your device is connected to the Internet.\n\nMessage from Google billing service: " + result.getMessage(), "Upgrade", activity.darkTheme);
		}
		else if (info.getSku().equals("noteplayer.full_version"))
		{
			activity.fullVersion = true;

			// Stored in the preferences so that readSettings and the settings screen also see the
			// full version later.
			activity.prefs.edit().putBoolean("fullversion", activity.fullVersion).commit();

			AppUtils.showFullVersionDialog(activity, activity.screenType, activity.darkTheme);
		}
	}
}
