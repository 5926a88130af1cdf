/*
 * Hands each utterance-completed callback from the speech engine to the UI thread, where
 * UtteranceDoneRunnable updates views and playback state for that utterance id.
 */
package nl.norverio.noteplayer;

import android.speech.tts.TextToSpeech;

/** Listener for completed utterance event */
class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {

    final MainActivity activity;

    UtteranceCompletedListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onUtteranceCompleted(String utteranceID) {
        activity.runOnUiThread(new UtteranceDoneRunnable(UtteranceCompletedListener.this, utteranceID));
    }
}
