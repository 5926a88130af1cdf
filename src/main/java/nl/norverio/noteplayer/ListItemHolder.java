package nl.norverio.noteplayer;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

/**
 * Holds one LabelSelectAdapter row's text view, button and swatch drawable, plus the owning
 * adapter.
 */
class ListItemHolder
{
	
	final LabelSelectAdapter adapter;
	TextView label;
	Button button;
	GradientDrawable swatch;

	ListItemHolder(LabelSelectAdapter adapter) 
	{
	    this.adapter = adapter;
	}
}
