package nl.norverio.noteplayer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Drawer toggle that refreshes the options menu and restores the note view when the drawer opens
 * or closes.
 */
class NoteDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    NoteDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
                            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout,  openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

        // If no notes were shown (and filter was by label), reset filter and show all notes
        if ((!activity.labelFilter.equals("UNLABELED")) && (activity.selectedLabel == null)
                && (activity.shownNotes.size()==0)) {
            activity.labelFilter = "ALL";
            activity.filterNotes(activity.labelFilter, 0L, null);
        }
        // Focus goes back to the note text. A nonzero chunkIndex is selected again, so the same
        // chunk stays marked after closing.
        activity.noteText.requestFocus();
        if (activity.chunkIndex != 0) {
            activity.selectChunk(activity.chunkIndex, "DRAWERCLOSE");
        }
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The "All Notes" count is refreshed on every open. It counts allNotes, not the filtered
        // shownNotes.
        activity.selectAllNotesView.setText("All Notes ("
                + activity.allNotes.size() + ")");
        activity.invalidateOptionsMenu();

    }
}
