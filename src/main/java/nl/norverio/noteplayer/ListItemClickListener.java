/*
 * Handles a pick in the label-chooser list. It records the chosen label's index and id on the
 * activity, updates the label button and closes the dialog.
 */
package nl.norverio.noteplayer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	private final AlertDialog dialog;
	final MainActivity activity;

	ListItemClickListener(MainActivity activity, AlertDialog dialog)
	{
		this.activity = activity;

		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int index, long id) 
	{
		// the first entry clears the label, the others map to labels shifted by one
		if (index == 0)
		{
			// Index and id both reset to 0, and labelCleared marks that no label is set.
			activity.noteLabelIndex = 0;
			activity.noteLabelId = 0;

			activity.labelCleared = true;
			activity.setLabelButton(null, null);
		}
		else
		{
			// For example, row 3 selects activity.labels entry 2.
			activity.noteLabelIndex = index - 1;
			activity.noteLabelId = activity.labels.get(index - 1).getId();

			activity.labelCleared = false;			
			activity.setLabelButton(activity.labels.get(activity.noteLabelIndex).getColor(), activity.labels.get(activity.noteLabelIndex).getName());
		}

		// The dialog is dismissed after either branch.
		dialog.dismiss();  
	}
}
