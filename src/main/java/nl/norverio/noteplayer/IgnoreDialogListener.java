/*
 * A dialog button listener that keeps the activity but takes no action when clicked.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	IgnoreDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * An empty click, so the button only closes the dialog by default.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
