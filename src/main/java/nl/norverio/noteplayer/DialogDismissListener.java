/*
 * Dialog button handler whose onClick body is empty, leaving any effect to the dialog itself.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
