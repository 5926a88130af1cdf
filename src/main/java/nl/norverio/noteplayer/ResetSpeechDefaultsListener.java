/*
 * Dialog handler that sets speech rate and pitch back to 100, applies 1.0 for each to the speech
 * engine and commits both to preferences.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

/** user has changed speech rate/pitch and wants to reset to default settings */
class ResetSpeechDefaultsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResetSpeechDefaultsListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        // 100 maps to 1.0, the engine's normal value, through the same value/100 scaling the seek
        // listeners use.
        activity.speechRate = 100;
        activity.speechRateValue = (float) activity.speechRate / 100;
        activity.tts.setSpeechRate(activity.speechRateValue);
        activity.prefs.edit().putInt("speechrate", activity.speechRate).commit();
        activity.pitch = 100;
        activity.pitchValue = (float) activity.pitch / 100;
        activity.tts.setPitch(activity.pitchValue);
        activity.prefs.edit().putInt("pitch", activity.pitch).commit();
    }
}
