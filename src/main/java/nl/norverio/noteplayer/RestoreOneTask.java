/*
 * Restores a single note in the background. The note passed to execute and the backup note at the
 * fragment's selected index go to the data helper's doRestoreOne. A result of INSERT or UPDATE is
 * reported as one restored note, and any other string is shown with the database error text.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class RestoreOneTask extends AsyncTask {

    final BackupSettingsFragment fragment;

    protected String restoreOne(Note params[])
    {
        // params[0] is the first note given to execute, and ConfirmActionListener passes exactly
        // one. selectedNoteIndex must still point at the backup note chosen in NoteSelectListener.
        return fragment.dataHelper.doRestoreOne(params[0], fragment.notes.get(fragment.selectedNoteIndex));
    }

    protected void showRestoreOneResult(String s)
    {
        fragment.progressDialog.dismiss();
        // The restore flag is set to J before the result is checked, so a failed restore sets it
        // too.
        fragment.prefs.edit().putString("restore", "J").commit();
        // For example, UPDATE becomes "Restore is ready with 1 update." and INSERT becomes
        // "...with 1 insert."
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            if(s.equals("INSERT") || s.equals("UPDATE"))
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, "Restore is ready with 1 " + s.toLowerCase() + ".", "Restore", fragment.darkTheme);
            else
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, s + "\n\n" + fragment.getActivity().getString(R.string.databaseerror), "Restore", fragment.darkTheme);
    }

    protected Object doInBackground(Object params[])
    {
        return restoreOne((Note[])params);
    }

    protected void onPostExecute(Object result)
    {
        showRestoreOneResult((String)result);
    }

    protected void onPreExecute()
    {
        if(fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Restoring one note...");
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
    }

    RestoreOneTask(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }
}
