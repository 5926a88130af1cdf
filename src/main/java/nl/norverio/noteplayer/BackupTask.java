/*
 * Runs a backup off the main thread for the settings fragment. onPreExecute shows a new cancelable
 * progress dialog, doInBackground loads every note and label through the data helper and writes
 * them with AppUtils.writeBackup, and onPostExecute hands the resulting string array back to the
 * fragment.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class BackupTask extends AsyncTask {

    final BackupSettingsFragment fragment;

    /**
     * The progress dialog is always dismissed. The result is shown only while the fragment still
     * has an activity, and that activity is not finishing.
     */
    protected void showBackupResult(String results[])
    {
        fragment.progressDialog.dismiss();
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            fragment.showBackupResult(results);
    }

    protected String[] runBackup(Void params[])
    {
        // These assignments overwrite the fragment's notes and labels fields, which the restore
        // tasks also read.
        fragment.notes = fragment.dataHelper.getNotes();
        fragment.labels = fragment.dataHelper.getLabels();
        return AppUtils.writeBackup(fragment.getActivity(), fragment.labels, fragment.notes, false);
    }

    protected Object doInBackground(Object params[])
    {
        return runBackup((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showBackupResult((String[])result);
    }

    protected void onPreExecute()
    {
        // Any earlier progress dialog is dismissed before its field is replaced, so only one stays
        // on screen when tasks run back to back.
        if(fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Backup Notes...");
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
    }

    BackupTask(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }
}
