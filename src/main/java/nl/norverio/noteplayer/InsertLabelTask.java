/*
 * Inserts a label on a background thread and, back on the main thread, puts it at the top of the
 * activity's label list. The database returns a Label whose description carries the status: "OK"
 * means success, and anything else is an error message that is shown together with databaseError
 * in a dialog.
 */
package nl.norverio.noteplayer;

import android.os.AsyncTask;

public class InsertLabelTask extends AsyncTask {
    final MainActivity activity;


    public InsertLabelTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Label insertLabel(Label... args) {
        // Insert label into database
        Label label = args[0];
        return activity.database.insertLabel(label);
    }

    protected void showSaveResult(Label label) {
        // Label has been saved ?
        if (!activity.isFinishing()) {
            if (!label.getDescription().equals("OK")) {
                AppUtils.showMessageDialog(activity, activity.screenType,
                        label.getDescription() + "\n\n" + activity.databaseError,
                        "Database", activity.darkTheme);
            } else {
                // Index 0 matches the scroll to position 0 and the fade-in on the first child row;
                // the animation is skipped when that row has no view.
                activity.labels.add(0, label);
                activity.labelAdapter.notifyDataSetChanged();
                activity.labelList.smoothScrollToPosition(0);
                // Start fade in animation
                if (activity.labelList.getChildAt(0) != null) {
                    // Assign fade in animation
                    activity.fadeInAnimation
                            .setAnimationListener(new InsertLabelAnimationListener(this));
                    activity.labelList.getChildAt(0).startAnimation(
                            activity.fadeInAnimation);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return insertLabel((Label[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showSaveResult((Label) o);
    }
}
