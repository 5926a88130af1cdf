/*
 * Stores the tapped colour as the activity's current label colour and repaints a button to show
 * it.
 */
package nl.norverio.noteplayer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class ColorPickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	private final Button button;

	ColorPickListener(MainActivity activity, Button button)
	{
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item's string form is stored; when the adapter is ColorPickerAdapter, this is a hex
		// string such as "#99EBFF".
		activity.labelColor = parent.getItemAtPosition(position).toString();

		// Runs after the field is set because labelDrawable is passed the stored labelColor.
		button.setBackgroundDrawable(activity.labelDrawable(activity.labelColor));
	}
}
