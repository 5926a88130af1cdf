/*
 * Handles the end of an in-app purchase for the settings fragment. On success with the full
 * version SKU, it stores the fullversion flag, shows the full version dialog and removes the
 * upgrade preference; a successful purchase of any other SKU does nothing. On failure it shows a
 * connection hint with the billing message, except for response -1005, which is ignored.
 */
package nl.norverio.noteplayer;

import nl.norverio.billing.util.BillingResult;
import nl.norverio.billing.util.Purchase;
import nl.norverio.billing.util.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {

    final BackupSettingsFragment fragment;

    PurchaseListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public void onPurchaseFinished(BillingResult result, Purchase purchase)
    {
        if(!result.isFailure())
        {
            if(purchase.getSku().equals("noteplayer.full_version"))
            {
                // commit writes synchronously, so the flag is stored before the dialog appears.
                fragment.prefs.edit().putBoolean("fullversion", true).commit();
                AppUtils.showFullVersionDialog(fragment.getActivity(), fragment.screenType, fragment.darkTheme);
                fragment.generalCategory.removePreference(fragment.upgradePref);
            }
            return;
        }
        if(result.getResponse() != -1005)
            AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, "Please be sure your device is connected to the Internet.\n\nMessage from Google billing service: " + result.getMessage(), "Upgrade", fragment.darkTheme);
    }
}
