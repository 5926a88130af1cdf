/*
 * On a confirmed delete, returns full view to the list first, then starts DeleteNoteTask with the
 * id of the note at selectedNoteIndex.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class NoteDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	NoteDeleteConfirmListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (activity.viewMode.equals("FULL"))
		{
			activity.viewMode = "LIST";

			activity.updateLayout();
		}

		// The index is read when the button is clicked, not when the dialog was built.
		new DeleteNoteTask(activity).execute(new Long[] {activity.shownNotes.get(activity.selectedNoteIndex).getNoteId()});
	}
}
