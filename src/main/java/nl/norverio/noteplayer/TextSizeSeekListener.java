/*
 * Lets a seek bar set the note text size, with any value below 10 raised to 10. While the bar is
 * dragged, the label and the activity's textSize follow it, but the note text is resized only when
 * it is under 5000 characters. When the touch ends, the size is applied regardless and saved under
 * "textsizedp".
 */
package nl.norverio.noteplayer;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

	private final TextView sizeLabel;

	TextSizeSeekListener(MainActivity activity, TextView sizeLabel) {
        this.activity = activity;
		this.sizeLabel = sizeLabel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress < 10) {
			progress = 10;
		}
		if (activity.noteText.getText().toString().length() < 5000) {
			this.activity.noteText
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress);
		}
		sizeLabel.setText(Integer.toString(progress));
		this.activity.textSize = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// not used
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		if (progress < 10) {
			progress = 10;
		}
		activity.noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress);
		sizeLabel.setText(Integer.toString(progress));
		activity.textSize = progress;
		activity.prefs.edit()
				.putInt("textsizedp", activity.textSize).commit();
	}

}
