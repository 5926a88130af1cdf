/*
 * Dialog click handler that closes the activity only when it was started in "SEND" mode; in any
 * other launch mode the click does nothing.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class FinishIfSendListener implements DialogInterface.OnClickListener {


    final MainActivity activity;

    FinishIfSendListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.launchMode.equals("SEND")) {
            activity.finish();
        }
    }
}
