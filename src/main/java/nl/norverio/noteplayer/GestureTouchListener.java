/*
 * Sends touch events on the note view to one of two gesture detectors. The choice depends on
 * whether a preview is showing, the view mode and the matching tap setting. When no branch
 * applies, the event is not consumed.
 */
package nl.norverio.noteplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener
{
	final MainActivity activity;
	private final GestureDetector standardDetector;
	private final GestureDetector alternateDetector;

	GestureTouchListener(MainActivity activity, GestureDetector standardDetector, GestureDetector alternateDetector)
	{
		this.activity = activity;

		this.standardDetector = standardDetector;
		this.alternateDetector = alternateDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		boolean result = false;

		// While a preview is showing, LIST and FULL modes use the tapListPreview setting. Without
		// a preview, only FULL mode handles touches, and it uses tapFullList.
		if (activity.showPreview)
		{
			if (activity.viewMode.equals("LIST") || activity.viewMode.equals("FULL"))
			{
				// "STDT" selects the standard detector; any other setting value selects the
				// alternate one.
				if (activity.tapListPreview.equals("STDT"))
				{
					result = standardDetector.onTouchEvent(ev);
				}
				else
				{
					result = alternateDetector.onTouchEvent(ev);
				}
			}
		}
		else 
			if (activity.viewMode.equals("FULL"))
			{
				if (activity.tapFullList.equals("STDT"))
				{
					result = standardDetector.onTouchEvent(ev);
				}
				else
				{
					result = alternateDetector.onTouchEvent(ev);
				}
			}

		// False when no detector ran, for example in LIST mode with no preview.
		return result;
	}			
}
