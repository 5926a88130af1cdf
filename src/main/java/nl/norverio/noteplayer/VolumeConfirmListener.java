/*
 * Dialog handler that sets the music stream volume to the slider's current position. Flag 0 means
 * no system volume UI is shown and no sound is played.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final AudioManager audioManager;
    private final SeekBar seekBar;

    VolumeConfirmListener(MainActivity activity, AudioManager audioManager, SeekBar seekBar) {
        this.activity = activity;
        this.audioManager = audioManager;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int id) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
    }
}
