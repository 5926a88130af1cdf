package nl.norverio.noteplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the settings in SEND mode, otherwise starts the purchase
 * of the full version
 */
class BuyFullVersionListener implements View.OnClickListener {

    final MainActivity activity;

    private final AlertDialog dialog;

    BuyFullVersionListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        // In "SEND" mode the button opens the preferences screen with request code 1 instead of
        // buying. Both branches cancel the dialog first.
        if (activity.launchMode.equals("SEND")) {
            dialog.cancel();
            Intent preference = new Intent(activity.getBaseContext(),
                    GeneralPreferences.class);
            activity.startActivityForResult(preference, 1);
        } else {
            dialog.cancel();
            // The purchase starts only when billingReady is true. Otherwise the user is asked to wait
            // for the billing service.
            if (activity.billingReady) {
                activity.billing.launchPurchase(activity, "noteplayer.full_version",
                        10001, activity.purchaseCallback,"");
            } else {
                Toast.makeText(
                        activity,
                        "Please wait one moment until Google billing service is available...",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
