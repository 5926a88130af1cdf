/*
 * A dialog button listener that holds the activity and performs no work of its own when clicked.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	CloseDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * An empty click body, so pressing this button changes no activity state.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
