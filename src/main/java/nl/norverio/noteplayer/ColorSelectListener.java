/*
 * Stores a picked list item's text as the activity's label color, then repaints the given button
 * with that color's drawable.
 */
package nl.norverio.noteplayer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class ColorSelectListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	private final Button button;

	ColorSelectListener(MainActivity activity, Button button)
	{
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		activity.labelColor = parent.getItemAtPosition(index).toString();

		// Must follow the assignment above, since it reads the newly stored color.
		button.setBackgroundDrawable(activity.labelDrawable(activity.labelColor));
	}
}
