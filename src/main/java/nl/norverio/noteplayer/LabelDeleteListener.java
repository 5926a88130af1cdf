/*
 * Handles the Delete button of the edit-label dialog. It hides the keyboard opened for the name
 * field, then hands over to confirmDeleteLabel, which asks again before anything is deleted.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class LabelDeleteListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final EditText input;

	LabelDeleteListener(MainActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{ 
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

		activity.confirmDeleteLabel();
	}
}
