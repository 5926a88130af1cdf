/*
 * Runs once the speech engine has finished starting. On success, it activates the play button,
 * applies the stored rate and pitch, makes sure a usable language is set, and registers the
 * activity's utterance listener. When initialisation fails, or no usable language can be set, the
 * activity's ttsText is shown as a long toast.
 */
package nl.norverio.noteplayer;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/** Listener for asynchronous text-to-speech engine initialisation completed */
class TtsInitListener implements TextToSpeech.OnInitListener {

    final MainActivity activity;

    TtsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            activity.playButton.setActivated(true);
            activity.tts.setSpeechRate(activity.speechRateValue);
            activity.tts.setPitch(activity.pitchValue);
            // The engine's language counts as set only if it is non-null and its string form is
            // non-empty. Otherwise the device default locale is checked instead.
            if (activity.tts.getLanguage() != null && !String.valueOf(activity.tts.getLanguage()).equals("")) {
                // A negative result means the language is missing or unsupported. English is then
                // tried, and the user is told only if that also fails.
                if (activity.tts.isLanguageAvailable(activity.tts.getLanguage()) < 0) {
                    if (activity.tts.setLanguage(Locale.ENGLISH) < 0) {
                        Toast.makeText(activity, activity.ttsText, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // no engine language set: check default language setting
                if (activity.tts.isLanguageAvailable(Locale.getDefault()) < 0) {
                    if (activity.tts.setLanguage(Locale.ENGLISH) < 0) {
                        Toast.makeText(activity, activity.ttsText, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Reached on every successful init, whether or not a language could be set.
            activity.setUtteranceListener();
        } else {
            Toast.makeText(activity, activity.ttsText, Toast.LENGTH_LONG).show();
        }
    }
}
