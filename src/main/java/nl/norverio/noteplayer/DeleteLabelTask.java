package nl.norverio.noteplayer;

import android.os.AsyncTask;
import android.view.View;

/**
 * Deletes the label whose id is passed, in the background. It then fades out that label's row
 * before deleteLabel runs.
 */
public class DeleteLabelTask extends AsyncTask {
    final MainActivity activity;

	 public DeleteLabelTask(MainActivity activity) {
	     this.activity = activity;
	 }

    protected String deleteLabel(Long... ids) {
        // Only the first id is used. An empty argument array throws.
        long id = ids[0];
        // Delete label from database
        return activity.database.deleteLabel(id,
                activity.labelUsageCount);
    }

    protected void showDeleteResult(String result) {
        // Label has been deleted ?
        if (!activity.isFinishing()) {
            // Any result other than "OK" is shown as a database message, and no animation or
            // deletion step follows.
            if (!result.equals("OK")) {
                AppUtils.showMessageDialog(activity, activity.screenType, result,
                        "Database",activity.darkTheme);
            } else {
                // Start fade animation
                activity.fadeOutAnimation
                        .setAnimationListener(new DeleteLabelAnimationListener(this));
                // The fade runs only when the row at dialogLabelIndex is on screen. getChildAt is
                // relative to the first visible row: index 12 with first visible 9 is child 3.
                if (activity.dialogLabelIndex >= activity.labelList
                        .getFirstVisiblePosition()
                        && activity.dialogLabelIndex <= activity.labelList
                        .getLastVisiblePosition()) {
                    // Get the selected item from the ListView
                    final View selectedItemView = activity.labelList
                            .getChildAt(activity.dialogLabelIndex
                                    - activity.labelList.getFirstVisiblePosition());
                    // When the row has no view, or is off screen, deleteLabel is called at
                    // once instead of waiting for an animation.
                    if (selectedItemView != null) {
                        // Assign fade out animation
                        selectedItemView.startAnimation(activity.fadeOutAnimation);
                    } else {
                        activity.deleteLabel();
                    }
                } else {
                    activity.deleteLabel();
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return deleteLabel((Long[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showDeleteResult((String) o);
    }
}
