package nl.norverio.noteplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Drives the app in Robolectric the way a person would: start, menu, dialogs, waiting. */
final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Starts MainActivity with the intent; background tasks run at once, the speech engine is ready. */
    static MainActivity start(Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return activity;
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs what is due on the main looper, and lets animations finish. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks an item of the toolbar menu, as a tap on it would. */
    static void menu(MainActivity activity, int id) {
        activity.supportInvalidateOptionsMenu();
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The newest dialog still on screen. */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The view a dialog was given with setView. */
    static <T> T dialogView() {
        @SuppressWarnings("unchecked")
        T view = (T) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        return view;
    }

    static ArrayList<String> titles(ArrayList<Note> notes) {
        ArrayList<String> titles = new ArrayList<String>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }

    /** The note of that title in the database, or null. */
    static Note inDatabase(MainActivity activity, String title) {
        @SuppressWarnings("unchecked")
        List<Note> notes = activity.database.getNotes();
        for (Note note : notes) {
            if (note.getTitle().equals(title)) {
                return note;
            }
        }
        return null;
    }

    /** Stores a note straight in the database, as if made earlier. */
    static Note stored(MainActivity activity, String title, String text, long labelId) {
        Note note = new Note();
        note.setTitle(title);
        note.setText(text);
        note.setLabelId(labelId);
        return activity.database.insertNote(note);
    }
}
