/*
 * A dialog button listener that either updates the current note or saves a new one, depending on
 * the action string given at construction.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class EditOrNewListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	private final String action;

	EditOrNewListener(MainActivity activity, String action)
	{
		this.activity = activity;

		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any action other than "EDIT" or "NEW" makes the click do nothing.
		if (action.equals("EDIT"))
		{
			activity.updateNote();
		}
		else if (action.equals("NEW"))
		{
			activity.saveNote();
		}
	}
}
