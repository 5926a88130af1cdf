/*
 * Dialog handler that restores the music volume, speech rate and pitch captured when it was built.
 * Each setting is changed only if it differs from the current value. A restored rate or pitch is
 * reapplied to the speech engine as value/100 and committed to preferences.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.media.AudioManager;

/** user has changed settings we will revert to previous saved setting */
class RevertSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final int volumeLevel;
    private final AudioManager audioManager;
    private final int speechRate;
    private final int pitch;

    RevertSettingsListener(MainActivity activity, int volumeLevel, AudioManager audioManager, int speechRate, int pitch) {
        this.activity = activity;
        this.volumeLevel = volumeLevel;
        this.audioManager = audioManager;
        this.speechRate = speechRate;
        this.pitch = pitch;
    }

    public void onClick(DialogInterface dialog, int id) {
        // Compared with the live stream volume because the volume slider changes the stream
        // directly. Flag 0 means no system volume UI and no sound.
        if (volumeLevel != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        }
        // Example: built with rate 100 and the slider then released at 150. The rate returns to
        // 100, the engine gets 1.0, and 100 is saved again.
        if (speechRate != activity.speechRate) {
            activity.speechRate = speechRate;
            activity.speechRateValue = (float) activity.speechRate / 100;
            activity.tts.setSpeechRate(activity.speechRateValue);
            activity.prefs.edit().putInt("speechrate", activity.speechRate).commit();
        }
        if (pitch != activity.pitch) {
            activity.pitch = pitch;
            activity.pitchValue = (float) activity.pitch / 100;
            activity.tts.setPitch(activity.pitchValue);
            activity.prefs.edit().putInt("pitch", activity.pitch).commit();
        }
    }
}
