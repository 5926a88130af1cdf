/*
 * Pitch slider listener. While the thumb moves, it shows the slider value in a text view. On
 * release, it stores the value as the activity's pitch with a floor of 10, sends pitch/100 to the
 * speech engine and saves the integer in preferences.
 */
package nl.norverio.noteplayer;

import android.widget.SeekBar;
import android.widget.TextView;

/** Listener for pitch changed event */
class PitchSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    private final TextView valueText;
    private final SeekBar pitchBar;

    PitchSeekListener(MainActivity activity, TextView valueText, SeekBar pitchBar) {
        this.activity = activity;
        this.valueText = valueText;
        this.pitchBar = pitchBar;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        valueText.setText(Integer.toString(pitchBar.getProgress()));
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.pitch = pitchBar.getProgress();
        // The floor keeps the engine pitch at 0.1 or above. A release at 5 stores 10 and sets 0.1,
        // while the text view still shows 5. A release at 100 gives 1.0, the normal pitch.
        activity.pitch = Math.max(activity.pitch,10);
        activity.pitchValue = (float) activity.pitch / 100;
        activity.tts.setPitch(activity.pitchValue);
        activity.prefs.edit().putInt("pitch", activity.pitch).commit();
    }
}
