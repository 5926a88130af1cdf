/*
 * Closes the activity when this dialog button is pressed, but only if the activity was launched in
 * "SEND" mode.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class FinishOnSendListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	FinishOnSendListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// In any other launch mode the click leaves the activity open.
		if (activity.launchMode.equals("SEND"))
			activity.finish();
	}
}
