/*
 * Loads notes and labels into the activity on a background thread, first building the database
 * when the activity's initDatabase flag is set. onPreExecute locks the orientation and shows a
 * progress dialog, which is passed to the database's initDatabase. showInitResult runs afterwards
 * on the main thread: it dismisses the dialog, restores the orientation and rereads the flag. It
 * then resets the filter to all notes and refreshes the label list, the progress seek bar and the
 * auto backup.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;

class InitDatabaseTask extends AsyncTask {

    final MainActivity activity;

    InitDatabaseTask(MainActivity activity) {
        this.activity = activity;
    }

    protected String initDatabase(Void... args) {
        String result = "OK";
        // Both branches load the same notes and labels; only the build step differs, and result
        // stays "OK" when no build runs.
        if (activity.initDatabase) {
            // Create database
            result = activity.database.initDatabase(activity.prefs, activity.progressDialog);
            activity.allNotes = activity.database.getNotes();
            activity.labels = activity.database.getLabels();
        } else {
            // Get all notes and labels
            activity.allNotes = activity.database.getNotes();
            activity.labels = activity.database.getLabels();
        }
        return result;
    }

    protected void showInitResult(String result) {
        activity.progressDialog.dismiss();
        // Restore orientation lock
        activity.setRequestedOrientation(activity.savedOrientation);
        // Reread from preferences with a default of true, so a missing key means the next run
        // builds the database again.
        activity.initDatabase = activity.prefs.getBoolean("initdatabase", true);
        if (!activity.isFinishing()) {
            activity.labelFilter = "ALL";
            activity.filterNotes(activity.labelFilter, 0L, null);
            activity.setupLabelList();
            activity.setupProgressSeek();
            activity.autoBackup();
            // The refresh above runs even when the build failed; the error dialog then appends the
            // activity's databaseError text to the message.
            if (!result.equals("OK")) {
                AppUtils.showMessageDialog(activity, activity.screenType, result + "\n\n"
                                + activity.databaseError, "Database",
                        activity.darkTheme);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return initDatabase((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showInitResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Get orientation lock
        activity.savedOrientation = activity.getRequestedOrientation();
        // Set orientation lock
        if (activity.orientation.equals("P")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        activity.progressDialog = new ProgressDialog(activity);
        // Only a database build gets a horizontal bar with a range of 100; a plain load shows the
        // default spinner-style dialog.
        if (activity.initDatabase) {
            activity.progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setProgress(1);
            activity.progressDialog.setMax(100);
        }
        activity.progressDialog.setMessage("Initializing application...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }
}
