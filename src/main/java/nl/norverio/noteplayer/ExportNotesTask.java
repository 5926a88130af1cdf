/*
 * Writes a backup of the activity's labels and shown notes on a background thread while the screen
 * orientation is locked. onPreExecute saves the requested orientation in savedOrientation and
 * locks the screen to portrait or landscape based on the activity's orientation setting.
 * onPostExecute then restores the saved value once writeBackup returns.
 */
package nl.norverio.noteplayer;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;

public class ExportNotesTask extends AsyncTask {
    final MainActivity activity;

    public ExportNotesTask(MainActivity activity) {
        this.activity = activity;
    }

    protected void restoreOrientation(String[] resultArray) {
        // Puts back the orientation request saved in savedOrientation by onPreExecute.
        activity.setRequestedOrientation(activity.savedOrientation);
    }

    protected String[] exportNotes(Void... voids) {
        return AppUtils.writeBackup(activity, activity.labels, activity.shownNotes, true);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return exportNotes((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        restoreOrientation((String[]) o);
    }


    @Override
    protected void onPreExecute() {
        // Any orientation setting other than "P" locks the screen to landscape.
        activity.savedOrientation = activity.getRequestedOrientation();
        if (activity.orientation.equals("P")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
