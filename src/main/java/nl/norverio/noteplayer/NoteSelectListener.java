/*
 * When a note is picked from the restore list, this listener closes the list, records the clicked
 * position as the fragment's selected note index, and starts SearchNoteTask to look up that note.
 */
package nl.norverio.noteplayer;

import android.view.View;
import android.widget.AdapterView;

class NoteSelectListener implements android.widget.AdapterView.OnItemClickListener {

    final BackupSettingsFragment fragment;

    NoteSelectListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.restoreListDialog.cancel();
        // The index must be set before the task starts because SearchNoteTask reads it in the
        // background.
        fragment.selectedNoteIndex = i;
        (new SearchNoteTask(fragment)).execute(new Void[0]);
    }
}
