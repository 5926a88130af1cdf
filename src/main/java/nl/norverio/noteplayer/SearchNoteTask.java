/*
 * Looks up, in the background, a note through the data helper by the title of the backup note at
 * the fragment's selected index. The status of the returned note decides the next step: FOUND or
 * NOTFOUND opens the RESTOREONE confirmation with that note, and any other status is shown with
 * the database error text. NoteSelectListener starts this task after setting the index.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class SearchNoteTask extends AsyncTask {

    final BackupSettingsFragment fragment;

    public SearchNoteTask(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    protected Note searchCurrentNote(Void params[])
    {
        return fragment.dataHelper.findNoteByTitle(fragment.notes.get(fragment.selectedNoteIndex).getTitle());
    }

    protected void onNoteSearched(Note note)
    {
        fragment.progressDialog.dismiss();
        // Both FOUND and NOTFOUND lead on to the confirmation; only other status strings count as
        // errors.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            if(note.getStatus().equals("FOUND") || note.getStatus().equals("NOTFOUND"))
                fragment.showRestoreConfirm("RESTOREONE", note);
            else
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, note.getStatus() + "\n\n" + fragment.getActivity().getString(R.string.databaseerror), "Restore", fragment.darkTheme);
    }

    protected Object doInBackground(Object params[])
    {
        return searchCurrentNote((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        onNoteSearched((Note)result);
    }

    protected void onPreExecute()
    {
        // Any earlier progress dialog is dismissed before the field is replaced, so only one is
        // shown.
        if(fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Searching for current note...");
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
    }
}
