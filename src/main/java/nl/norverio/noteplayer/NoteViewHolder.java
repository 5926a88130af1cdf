/*
 * Holds one list row's child views and drawables so NoteAdapter can restyle a recycled row without
 * looking its views up again. The constructor loads both themes' card backgrounds and title colour
 * lists from the adapter's context, so either set is ready whichever theme is in effect.
 */
package nl.norverio.noteplayer;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NoteViewHolder
{
	final NoteAdapter adapter;
	RelativeLayout container;
	TextView titleView;
	TextView dateView;
	GradientDrawable labelBackground;
	Button labelButton;
	TextView pinnedView;
	GradientDrawable pinnedBackground;
	Drawable lightBackground;
	Drawable darkBackground;
	ColorStateList lightTitleColor;
	ColorStateList darkTitleColor;
	
	NoteViewHolder(NoteAdapter adapter)
	{
		this.adapter = adapter;
		
		lightBackground = adapter.context.getResources().getDrawable(R.drawable.bg_card_light);
		darkBackground = adapter.context.getResources().getDrawable(R.drawable.bg_card_dark);
		lightTitleColor = adapter.context.getResources().getColorStateList(R.drawable.selector_title_light);
		darkTitleColor = adapter.context.getResources().getColorStateList(R.drawable.selector_title_dark);
	}
	
}
