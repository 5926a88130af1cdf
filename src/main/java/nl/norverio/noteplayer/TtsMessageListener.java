package nl.norverio.noteplayer;

import android.content.DialogInterface;

/** Dialog click listener that leaves everything unchanged */
class TtsMessageListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    TtsMessageListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The click still dismisses the dialog; no state changes.
     */
    public void onClick(DialogInterface dialog, int id) {
        // do nothing
    }

}
