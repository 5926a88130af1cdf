/*
 * A dialog button listener that keeps a reference to the activity but does nothing when clicked.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	CancelDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Leaves the click empty, so the dialog only gets its default handling.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
