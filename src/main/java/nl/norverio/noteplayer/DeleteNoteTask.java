/*
 * Deletes a note by id on a background thread, then, on the main thread, either reports the
 * database message or fades out the selected note's row before calling the activity's deleteNote.
 * doInBackground passes the id array to deleteNote, and onPostExecute hands the returned string to
 * showDeleteResult. The string "OK" means success; any other value is shown in a dialog as the
 * error.
 */
package nl.norverio.noteplayer;

import android.os.AsyncTask;
import android.view.View;

public class DeleteNoteTask extends AsyncTask {
    final MainActivity activity;

    public DeleteNoteTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first id is used, and an empty argument array throws.
     */
    protected String deleteNote(Long... args) {
        long id = args[0];
        // Delete note from database
        return activity.database.deleteNote(id);
    }

	protected void showDeleteResult(String result) {
        if (!activity.isFinishing()) {
            if (!result.equals("OK")) {
                AppUtils.showMessageDialog(activity, activity.screenType, result, "Database",
                        activity.darkTheme);
            } else {
                // Start fade animation
                activity.fadeOutAnimation
                        .setAnimationListener(new DeleteNoteAnimationListener(this));
                // The row is animated only if selectedNoteIndex lies in the visible range, because
                // getChildAt takes an offset from the first visible position: index 12 with first
                // visible position 10 gives child 2. Otherwise deleteNote is called at once.
                if (activity.selectedNoteIndex >= activity.notesList
                        .getFirstVisiblePosition()
                        && activity.selectedNoteIndex <= activity.notesList
                        .getLastVisiblePosition()) {
                    // Get the selected item from the ListView
                    final View selectedItemView = activity.notesList
                            .getChildAt(activity.selectedNoteIndex
                                    - activity.notesList.getFirstVisiblePosition());
                    if (selectedItemView != null) {
                        // Assign fade out animation
                        selectedItemView.startAnimation(activity.fadeOutAnimation);
                    } else {
                        activity.deleteNote();
                    }
                } else {
                    activity.deleteNote();
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return deleteNote((Long[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showDeleteResult((String) o);
    }

}
