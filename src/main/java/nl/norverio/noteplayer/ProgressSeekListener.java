/*
 * Connects the speech progress bar to chunk selection. A user drag selects a chunk, and releasing
 * the bar either restarts speech from the new chunk or, when idle at chunk 0, moves the cursor to
 * the start.
 */
package nl.norverio.noteplayer;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final MainActivity activity;

	ProgressSeekListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress set by code is ignored, so only user drags change chunkIndex.
		if (fromUser)
		{
			activity.chunkIndex = progress;

			activity.selectChunk(activity.chunkIndex, "PROGRESSBAR");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// The text is split again only if it changed since the last split, so chunk indexes match
		// the current text.
		if (!activity.noteText.getText().toString().equals(activity.chunkedText))
			activity.splitText();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// While speaking, speechStopped is set before stop(), then speech restarts from the chosen
		// chunk.
		if (activity.tts != null && activity.tts.isSpeaking())
		{
			activity.speechStopped = true;

			activity.tts.stop();

			activity.playSpeech("SEEKBAR");
		}
		else
		{
			// When idle, only a drag to chunk 0 moves the cursor.
			if (activity.chunkIndex == 0)
			{
				activity.noteText.setSelection(0);
			}
		}
	}
}
