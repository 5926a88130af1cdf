/*
 * Checks how MainActivity reads a note aloud and how its speech, text-size and tap settings
 * behave, all on Robolectric's paused main looper with a shadow TextToSpeech. Each test starts a
 * fresh activity holding TEXT, then clicks buttons or calls listeners directly. The play helper
 * runs queued tasks one at a time, so every chunk the engine receives can be checked against the
 * note's selection and the progress bar. play stops when the asked-for count is reached or nothing
 * is queued, so a list shorter than asked means playback ended or was stopped.
 */
package nl.norverio.noteplayer;

import static nl.norverio.noteplayer.ScreenDriver.dialog;
import static nl.norverio.noteplayer.ScreenDriver.menu;
import static nl.norverio.noteplayer.ScreenDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /**
     * Holds every split character the tests use. With the settings after start, the five spoken
     * chunks are "First sentence.", "Second one!", "Third:", "a list;" and "and more, here", so
     * the comma stays inside the last one.
     */
    private static final String TEXT = "First sentence. Second one! Third: a list; and more, here";

    private static MainActivity startWithNote() {
        MainActivity activity = ScreenDriver.start();
        activity.noteText.setText(TEXT);
        return activity;
    }

    /**
     * Returns the highlighted part of the note, which the player sets to the chunk it is speaking.
     */
    private static String selected(MainActivity activity) {
        return activity.noteText.getText().toString()
                .substring(activity.noteText.getSelectionStart(), activity.noteText.getSelectionEnd());
    }

    /**
     * Runs the main looper task by task until the engine has been given the number of chunks (or
     * nothing is left to run), checking that each spoken chunk is the one highlighted.
     */
    private static List<String> play(MainActivity activity, int chunks) {
        List<String> heard = new ArrayList<String>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowTextToSpeech engine = shadowOf(activity.tts);
        // Robolectric reports a zero next-task time when the queue is empty, and that ends the
        // loop. So asking play(activity, 5) after two chunks of TEXT returns only the three that
        // are left.
        while (heard.size() < chunks && looper.getNextScheduledTaskTime().toMillis() != 0) {
            // Cleared before each task so that a task which speaks nothing is not counted again
            // for the previous chunk.
            engine.clearLastSpokenText();
            looper.runOneTask();
            if (engine.getLastSpokenText() != null) {
                heard.add(engine.getLastSpokenText());
                assertEquals(engine.getLastSpokenText(), selected(activity));
                // chunkIndex counts from zero, so while "a list;" is spoken both it and the
                // progress are 3.
                assertEquals(activity.chunkIndex, activity.progressBar.getProgress());
            }
        }
        return heard;
    }

    /**
     * Reads the listener the activity registered, so tests can drive a drag without touch events.
     */
    private static SeekBar.OnSeekBarChangeListener seekListener(SeekBar bar) {
        return shadowOf(bar).getOnSeekBarChangeListener();
    }

    @Test
    public void playingSpeaksEachChunkHighlightedInOrderThenRewinds() {
        MainActivity activity = startWithNote();
        activity.playButton.performClick();
        assertEquals(Arrays.asList("First sentence.", "Second one!"), play(activity, 2));
        assertEquals("Pause", activity.playButton.getText().toString());
        assertEquals(Arrays.asList("Third:", "a list;", "and more, here"), play(activity, 5));
        // Lets the task after the last chunk run; it rewinds to chunk 0 and turns the button back
        // to Play.
        ScreenDriver.idle();
        assertEquals(0, activity.chunkIndex);
        assertEquals(0, activity.progressBar.getProgress());
        assertEquals("Play", activity.playButton.getText().toString());
    }

    @Test
    public void theCommaSplitsOnlyWhenTheSettingHoldsIt() {
        MainActivity activity = startWithNote();
        // "!?:;," adds the comma and gives six chunks; with five spaces, "!", ":" and ";" no
        // longer split, and TEXT falls into two chunks.
        activity.prefs.edit().putString("splitcharacters", "!?:;,").commit();
        activity.splitText();
        assertEquals(6, activity.textChunks.size());
        activity.prefs.edit().putString("splitcharacters", "     ").commit();
        activity.splitText();
        assertEquals(2, activity.textChunks.size());
    }

    @Test
    public void pauseKeepsThePlaceAndLosingAudioFocusOrTheScreenStopsSpeech() {
        MainActivity activity = startWithNote();
        activity.playButton.performClick();
        play(activity, 2);
        // Pausing after the second chunk leaves chunkIndex at 1, so the next click speaks "Second
        // one!" again rather than moving on.
        activity.playButton.performClick();
        assertEquals(Collections.emptyList(), play(activity, 5));
        assertEquals(1, activity.chunkIndex);
        assertEquals("Play", activity.playButton.getText().toString());

        activity.playButton.performClick();
        assertEquals(Arrays.asList("Second one!"), play(activity, 1));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Sends the loss to the focus listener the activity last requested; speech halts while
        // playState is left at "play".
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("play", activity.playState);
        assertEquals(Collections.emptyList(), play(activity, 5));

        activity.playButton.performClick();
        play(activity, 1);
        // onPause is called directly, as when the activity leaves the screen; the engine must be
        // stopped and nothing more spoken.
        activity.onPause();
        assertEquals(Collections.emptyList(), play(activity, 5));
        assertTrue(shadowOf(activity.tts).isStopped());
    }

    @Test
    public void theProgressBarJumpsToAChunkAndPlayGoesOnFromThere() {
        MainActivity activity = startWithNote();
        SeekBar.OnSeekBarChangeListener seek = seekListener(activity.progressBar);
        // Start, change and stop tracking in this order, as a real drag would. Progress 3 is the
        // fourth chunk, "a list;", which is selected at once and is where playback then begins.
        seek.onStartTrackingTouch(activity.progressBar);
        seek.onProgressChanged(activity.progressBar, 3, true);
        seek.onStopTrackingTouch(activity.progressBar);
        assertEquals("a list;", selected(activity));
        activity.playButton.performClick();
        assertEquals(Arrays.asList("a list;", "and more, here"), play(activity, 5));
    }

    @Test
    public void theSpeechDialogSetsRateAndPitchWithFloorsAndCancelRevertsOnlyWhatChanged() {
        MainActivity activity = startWithNote();
        menu(activity, R.id.action_speech);
        SeekBar pitchBar = (SeekBar) dialog().findViewById(R.id.sbPitch);
        // Progress 4 is below the floor, so the stop-tracking handler stores pitch 10, used as 10
        // / 100 = 0.1, and saves it at once.
        pitchBar.setProgress(4);
        seekListener(pitchBar).onStopTrackingTouch(pitchBar);
        assertEquals(10, activity.pitch);
        assertEquals(0.1f, activity.pitchValue, 0.001f);
        assertEquals(10, activity.prefs.getInt("pitch", 0));
        // Cancel puts the pitch back to 100 and, because the rate bar was not touched, writes no
        // speechrate key.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(100, activity.prefs.getInt("pitch", 0));
        assertFalse(activity.prefs.contains("speechrate"));

        menu(activity, R.id.action_speech);
        SeekBar rateBar = (SeekBar) dialog().findViewById(R.id.sbRate);
        // Rate 150 becomes 1.5 once tracking stops. The volume bar gets no tracking call and is
        // applied to the music stream only by the OK button.
        rateBar.setProgress(150);
        seekListener(rateBar).onStopTrackingTouch(rateBar);
        SeekBar volumeBar = (SeekBar) dialog().findViewById(R.id.sbVolume);
        volumeBar.setProgress(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(150, activity.prefs.getInt("speechrate", 0));
        assertEquals(1.5f, activity.speechRateValue, 0.001f);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        menu(activity, R.id.action_speech);
        // The neutral button resets the rate to 100, that is 1.0.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(100, activity.prefs.getInt("speechrate", 0));
        assertEquals(1.0f, activity.speechRateValue, 0.001f);
    }

    @Test
    public void theTextSizeDialogKeepsTheSizeForTheNextStart() {
        MainActivity activity = startWithNote();
        menu(activity, R.id.action_textsize);
        SeekBar sizeBar = (SeekBar) dialog().findViewById(R.id.sbTextSize);
        // As with pitch, progress 5 is raised to 10 when tracking stops. OK then stores 26, which
        // a second start reads back as a 26 text size, and the neutral button resets it to 18.
        sizeBar.setProgress(5);
        seekListener(sizeBar).onStopTrackingTouch(sizeBar);
        assertEquals(10, activity.prefs.getInt("textsizedp", 0));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(26, activity.prefs.getInt("textsizedp", 0));
        assertEquals(26f, ScreenDriver.start().noteText.getTextSize(), 0.01f);

        menu(activity, R.id.action_textsize);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(18, activity.prefs.getInt("textsizedp", 0));
    }

    private static void tap(MainActivity activity) {
        // A down and an up at the same point, 10 ms apart, form one tap on the note text.
        long now = SystemClock.uptimeMillis();
        activity.noteText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        activity.noteText.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void aTapLeavesTheFullViewAndADoubleTapEditsAsTheTapSettingSays() {
        // Each round opens the first note full screen and idles, so the full view is in place
        // before tapping.
        MainActivity activity = ScreenDriver.start();
        activity.notesList.performItemClick(activity.notesList.getChildAt(0), 0, 0);
        ScreenDriver.idle();
        tap(activity);
        // With the tap setting left as started, the switch to the list waits until the looper
        // runs, so the view is still FULL right after the tap.
        assertEquals("FULL", activity.viewMode);
        ScreenDriver.idle();
        assertEquals("LIST", activity.viewMode);

        // With "ST", a single tap returns to the list without idling.
        activity.tapFullList = "ST";
        activity.notesList.performItemClick(activity.notesList.getChildAt(0), 0, 0);
        ScreenDriver.idle();
        tap(activity);
        assertEquals("LIST", activity.viewMode);

        // With "STDT", two taps 50 ms apart open the note for editing.
        activity.tapFullList = "STDT";
        activity.notesList.performItemClick(activity.notesList.getChildAt(0), 0, 0);
        ScreenDriver.idle();
        tap(activity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        tap(activity);
        ScreenDriver.idle();
        assertEquals("EDIT", activity.viewMode);
    }
}
