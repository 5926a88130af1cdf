/*
 * Positive-button handler for a confirmation dialog that carries out the action named by a string.
 * DELETE removes the selected backup file and its list entry, RESTOREALL starts RestoreAllTask,
 * and RESTOREONE starts RestoreOneTask with the given note. Any other action string does nothing.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.widget.Toast;

class ConfirmActionListener implements DialogInterface.OnClickListener {

    final BackupSettingsFragment fragment;
    private final String action;
    private final Note note;

    ConfirmActionListener(BackupSettingsFragment backupsettingsfragment, String s, Note noteToRestore)
    {
        fragment = backupsettingsfragment;
        action = s;
        note = noteToRestore;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(action.equals("DELETE"))
        {
            fragment.restoreFile.delete();
            // Both lists are shortened at the same selected index, which keeps each remaining file
            // name paired with its path for the adapter.
            fragment.fileNames.remove(fragment.selectedFileIndex);
            fragment.filePaths.remove(fragment.selectedFileIndex);
            fragment.fileAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "File deleted...", Toast.LENGTH_SHORT).show();
        } else
        if(action.equals("RESTOREALL"))
        {
            (new RestoreAllTask(fragment)).execute(new Void[0]);
            // The restore list dialog is cancelled once the task has started; the task then
            // reports through its own progress dialog.
            fragment.restoreListDialog.cancel();
        } else
        if(action.equals("RESTOREONE"))
        {
            (new RestoreOneTask(fragment)).execute(new Note[] {
                    note
            });
            fragment.restoreListDialog.cancel();
            return;
        }
    }
}
