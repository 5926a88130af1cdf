/*
 * Reads a backup file off the main thread through the fragment's parseBackupFile, behind a
 * progress dialog. If the result is OK and the activity is still alive, the fragment shows its
 * restore options; any other result string becomes the message of a Restore dialog.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class RestoreFileTask extends AsyncTask {

    final BackupSettingsFragment fragment;

    protected String readBackupFile(Void params[])
    {
        return fragment.parseBackupFile();
    }

    protected void showReadResult(String s)
    {
        // The dialog is dismissed before the activity check, so it never stays up after the task
        // ends.
        fragment.progressDialog.dismiss();
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            if(s.equals("OK"))
                fragment.showRestoreOptions();
            else
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, s, "Restore", fragment.darkTheme);
    }

    protected Object doInBackground(Object params[])
    {
        return readBackupFile((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showReadResult((String)result);
    }

    protected void onPreExecute()
    {
        // Any earlier progress dialog is dismissed first, because the new dialog takes over the
        // fragment's shared field.
        if(fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Reading backup file...");
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
    }

    RestoreFileTask(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }
}
