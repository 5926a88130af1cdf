/*
 * Speech rate slider listener. While the thumb moves, it shows the slider value in a text view. On
 * release, it stores the value as the activity's speech rate with a floor of 10, sends rate/100 to
 * the speech engine and saves the integer in preferences.
 */
package nl.norverio.noteplayer;

import android.widget.SeekBar;
import android.widget.TextView;

/** Listener for speech rate changed event */
class SpeechRateSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    private final TextView valueText;
    private final SeekBar rateBar;

    SpeechRateSeekListener(MainActivity activity, TextView valueText, SeekBar rateBar) {
        this.activity = activity;
        this.valueText = valueText;
        this.rateBar = rateBar;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        valueText.setText(Integer.toString(rateBar.getProgress()));
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.speechRate = rateBar.getProgress();
        // The floor keeps the engine rate at 0.1 or above. A release at 0 stores 10 and sets 0.1,
        // while the text view still shows 0. A release at 200 gives 2.0, twice the normal rate.
        activity.speechRate = Math.max(activity.speechRate,10);
        activity.speechRateValue = (float) activity.speechRate / 100;
        activity.tts.setSpeechRate(activity.speechRateValue);
        activity.prefs.edit().putInt("speechrate", activity.speechRate).commit();
    }
}
