/*
 * Maps a tap on the note text to a character offset and calls handleTap("SINGLE") unless a link is
 * there; double taps call handleTap("DOUBLE"). onSingleTapUp fires on the first tap of a double
 * tap as well, so a double tap can also produce "SINGLE".
 */
package nl.norverio.noteplayer;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final MainActivity activity;

	SingleTapGestureListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		activity.handleTap("DOUBLE");

		// The gesture is not consumed, so other handling can still see it.
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		try 
		{   	
			int touchedX = (int)event.getX();
			int touchedY = (int)event.getY();

			// Padding is subtracted and scroll added, e.g. x 50 with left padding 16 and scroll 0
			// gives 34 in layout terms.
			int eventX = touchedX - activity.noteText.getTotalPaddingLeft();
			int eventY = touchedY - activity.noteText.getTotalPaddingTop();

			eventX += activity.noteText.getScrollX();
			eventY += activity.noteText.getScrollY();

			Layout layout = activity.noteText.getLayout();

			// The vertical position picks a line, then the horizontal position picks the nearest
			// character offset on it.
			int line = layout.getLineForVertical(eventY);
			int offset = layout.getOffsetForHorizontal(line, eventX);

			// The copy keeps ClickableSpan objects, which getSpans then looks up at the single
			// offset.
			SpannableString spanString = new SpannableString(activity.noteText.getText());

			ClickableSpan[] link = spanString.getSpans(offset, offset, ClickableSpan.class);

			// taps on links are left to the link itself
			if (link.length == 0)
				activity.handleTap("SINGLE");
		} 
		catch (Exception e) 
		{
			// Exceptions, such as getLayout returning null, are printed and no tap is handled.
			e.printStackTrace();
		}

		return false;
	}
}
