/*
 * Reacts to a scroll only when it follows a chunk selection. It clears that flag and, if speech is
 * playing, flips scrollWhilePlaying.
 */
package nl.norverio.noteplayer;

import android.view.ViewTreeObserver;

class ScrollSpeechListener implements ViewTreeObserver.OnScrollChangedListener
{
	final MainActivity activity;

	ScrollSpeechListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollChanged()
	{
		if (activity.selectingChunk)
		{
			// Cleared at once, so later scrolls are ignored until the next chunk selection.
			activity.selectingChunk = false;

			// Each such scroll during speech toggles the flag between true and false.
			if (activity.tts.isSpeaking())
			{
				if (!activity.scrollWhilePlaying)
				{
					activity.scrollWhilePlaying = true;
				}
				else
				{
					activity.scrollWhilePlaying = false;
				}
			}
		}
	}
}
