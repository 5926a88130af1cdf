/*
 * Runs on the UI thread after an utterance ends and drives chunked playback by its id. "done" on
 * the last chunk resets the button to play and rewinds progress and the text cursor to the start.
 * "play" either speaks the next chunk or, after a stop, only clears the stop flag. Any other id,
 * or "done" before the last chunk, changes nothing.
 */
package nl.norverio.noteplayer;

class UtteranceDoneRunnable implements Runnable {
    final UtteranceCompletedListener listener;

    private final String utteranceID;

    UtteranceDoneRunnable(UtteranceCompletedListener listener, String utteranceID) {
        this.listener = listener;
        this.utteranceID = utteranceID;
    }

    public void run() {
        // utteranceID should contain the callback identifier
        if (utteranceID.equals("done") && listener.activity.chunkIndex == listener.activity.textChunks.size() - 1) {
            // last chunk finished: rewind to the start
            listener.activity.playState = "play";
            listener.activity.setPlayButtonBackground(listener.activity.playState);
            listener.activity.chunkIndex = 0;
            listener.activity.progressBar.setProgress(listener.activity.chunkIndex);
            // chunkIndex is 0 here, so this puts the text cursor at character 0.
            listener.activity.noteText.setSelection(listener.activity.chunkIndex);
        } else if (utteranceID.equals("play")) {
            // The stop flag is used once. Clearing it lets the next "play" completion advance
            // normally.
            if (listener.activity.speechStopped) {
                // speech was stopped: do not advance
                listener.activity.speechStopped = false;
            } else  {
                // Example: chunkIndex 2 becomes 3, chunk 3 is highlighted, progress shows 3, and
                // chunk 3 is spoken.
                listener.activity.chunkIndex = listener.activity.chunkIndex + 1;
                listener.activity.selectChunk(listener.activity.chunkIndex, "PLAY");
                listener.activity.progressBar.setProgress(listener.activity.chunkIndex);
                listener.activity.speakChunk();
            }
        }
    }
}
