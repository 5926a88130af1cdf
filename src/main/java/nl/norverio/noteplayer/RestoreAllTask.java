/*
 * Restores every label and note held in the fragment's labels and notes lists through the data
 * helper, off the main thread and behind a cancelable progress dialog. The helper's result string
 * picks the message: OK reports the counts, and anything else is shown together with the database
 * error text.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class RestoreAllTask extends AsyncTask {

    final BackupSettingsFragment fragment;

    protected String restoreAll(Void params[])
    {
        return fragment.dataHelper.doRestore(fragment.labels, fragment.notes);
    }

    protected void showRestoreAllResult(String s)
    {
        fragment.progressDialog.dismiss();
        // The restore flag is set to J whatever the outcome, and before the activity check, so it
        // is stored even when no dialog can be shown.
        fragment.prefs.edit().putString("restore", "J").commit();
        // Both messages appear only while the activity is alive. For example, 3 labels and 12
        // notes give "Restore is ready with 3 labels and 12 notes."
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            if(s.equals("OK"))
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, "Restore is ready with " + fragment.labels.size() + " labels and " + fragment.notes.size() + " notes.", "Restore", fragment.darkTheme);
            else
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.screenType, s + "\n\n" + fragment.getActivity().getString(R.string.databaseerror), "Restore", fragment.darkTheme);
    }

    protected Object doInBackground(Object params[])
    {
        return restoreAll((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showRestoreAllResult((String)result);
    }

    protected void onPreExecute()
    {
        // Any earlier progress dialog is dismissed before the new one replaces it in the shared
        // field.
        if(fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Restoring Notes...");
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
    }

    RestoreAllTask(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }
}
