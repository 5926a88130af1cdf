/*
 * Receives the result of billing setup and, only if setup succeeded, queries the inventory for the
 * single full-version product, with the activity's billingCallback receiving the answer. A failed
 * setup starts no query.
 */
package nl.norverio.noteplayer;

import java.util.ArrayList;
import java.util.List;

import nl.norverio.billing.util.BillingResult;
import nl.norverio.billing.util.BillingSetupListener;

class FullVersionSetupListener implements BillingSetupListener {
    final MainActivity activity;

    FullVersionSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            List<String> skuList = new ArrayList<String>();
            skuList.add("noteplayer.full_version");
            activity.billing.queryInventory(true, skuList, activity.billingCallback);
        }
    }
}
