package nl.norverio.noteplayer;

import android.content.DialogInterface;

/** Listener for the delete confirmation dialog click event */
class LabelDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    private final long lblselectedid;

    LabelDeleteConfirmListener(MainActivity activity,
                          long lblselectedid) {
        this.activity = activity;
        this.lblselectedid = lblselectedid;
    }

    /**
     * Runs DeleteLabelTask with the label id captured when the dialog was built, not the id selected
     * at click time.
     */
    public void onClick(DialogInterface dialog, int id) {
        new DeleteLabelTask(activity).execute(new Long[] {lblselectedid});
    }
}
