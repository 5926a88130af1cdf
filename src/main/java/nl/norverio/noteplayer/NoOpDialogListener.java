/*
 * A dialog button listener whose click does nothing; it only holds the activity.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	NoOpDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Empty click body, so no activity state changes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
