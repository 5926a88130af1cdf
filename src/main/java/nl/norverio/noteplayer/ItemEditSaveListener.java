/*
 * Handles the save button of the label-edit dialog. It hides the soft keyboard, then, if the name
 * or colour differs from the values captured when the dialog opened, updates the label at
 * activity.dialogLabelIndex and saves it in the background.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ItemEditSaveListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final EditText input;
	private final String originalName;

	/**
	 * The colour when the dialog opened, compared against activity.labelColor, which the colour
	 * pickers change.
	 */
	private final String originalColor;

	ItemEditSaveListener(MainActivity activity, EditText input, String name, String color)
	{
		this.activity = activity;

		this.input = input;

		originalName = name;
		originalColor = color;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden whether or not anything is saved.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

		// only save when the name or the color changed
		if (!originalName.equals(input.getText().toString()) || !originalColor.equals(activity.labelColor))
		{
			// Changes the label object inside activity.labels in place, so the in-memory list
			// shows the edit before SaveLabelTask finishes.
			Label label = activity.labels.get(activity.dialogLabelIndex);
			label.setName(input.getText().toString());
			label.setColor(activity.labelColor);		
			
			new SaveLabelTask(activity).execute(new Label[] {label});
		}
	}
}
