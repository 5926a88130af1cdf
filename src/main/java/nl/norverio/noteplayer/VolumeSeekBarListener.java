/*
 * Volume slider listener that sets the music stream volume on every progress change, so each new
 * level is heard while dragging. It also shows the level in a label. Touch start and stop do
 * nothing.
 */
package nl.norverio.noteplayer;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

/** Listener for volume changed event */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    private final AudioManager audioManager;
    private final TextView valueLabel;
    private final SeekBar seekBar;

    VolumeSeekBarListener(MainActivity activity, AudioManager audioManager, TextView valueLabel, SeekBar seekBar) {
        this.activity = activity;
        this.audioManager = audioManager;
        this.valueLabel = valueLabel;
        this.seekBar = seekBar;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Progress is used directly as the stream's volume index, so each slider step is one
        // volume step.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        valueLabel.setText(Integer.toString(seekBar.getProgress()));
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
