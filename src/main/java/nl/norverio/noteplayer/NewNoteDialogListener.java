/*
 * Handles the button that leaves the note dialog. It switches back to the list view and then
 * either finishes a "SEND" launch or, for a new note, shows the empty message or hides the message
 * view.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.view.View;

class NewNoteDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	private final String mode;

	NewNoteDialogListener(MainActivity activity, String mode)
	{
		this.activity = activity;

		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.viewMode = "LIST";

		activity.updateLayout();

		// A "SEND" launch finishes whatever the mode, so the message handling below is skipped.
		if (activity.launchMode.equals("SEND"))
		{
			activity.finish();
		}
		else if (mode.equals("NEW"))
		{
			// With no shown notes the empty message appears; otherwise the message view is hidden.
			if (activity.shownNotes.size() == 0)
			{
				activity.showEmptyMessage();
			}
			else
			{
				activity.messageView.setVisibility(View.GONE);
			}
		}
	}
}
