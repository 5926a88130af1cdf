/*
 * Drawer button handler that closes the drawer, clears the selected label and shows every note
 * with the "ALL" filter.
 */
package nl.norverio.noteplayer;

import android.view.View;

class ShowAllNotesListener implements View.OnClickListener {

    final MainActivity activity;

    ShowAllNotesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.drawerLayout.closeDrawer(activity.drawerPanel);
        activity.labelFilter = "ALL";
        activity.selectedLabel = null;
        activity.filterNotes(activity.labelFilter, 0L, null);
    }
}
