/*
 * Drawer button handler that closes the drawer, clears the selected label and applies the
 * "UNLABELED" filter. The drawer toggle keeps this filter in place even when no notes are shown.
 */
package nl.norverio.noteplayer;

import android.view.View;

class ShowUnlabeledListener implements View.OnClickListener {

    final MainActivity activity;

    ShowUnlabeledListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.drawerLayout.closeDrawer(activity.drawerPanel);
        activity.labelFilter = "UNLABELED";
        activity.selectedLabel = null;
        activity.filterNotes(activity.labelFilter, 0L, null);
    }

}
