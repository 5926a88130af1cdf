/*
 * Negative-button handler for the split characters dialog; its click does nothing, so cancelling
 * leaves the stored split characters as they were.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final SplitCharsClickListener splitCharsClickListener;

    CancelClickListener(SplitCharsClickListener splitcharsclicklistener)
    {
        splitCharsClickListener = splitcharsclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
