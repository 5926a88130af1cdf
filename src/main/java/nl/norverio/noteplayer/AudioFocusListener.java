package nl.norverio.noteplayer;

import android.media.AudioManager;

/**
 * Stops speech when audio focus is lost, whether briefly or for good.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final MainActivity activity;

    AudioFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Regaining focus or being asked to duck leaves playback as it is.
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: stop playback
                activity.stopSpeechOnPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop
                // playback
                activity.stopSpeechOnPause();
                break;

        }
    }
}
