/*
 * Dialog click handler bound to one backup file: on click it logs the file's name and path, then
 * passes both to AppUtils.shareBackup.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class FileChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final File file;


    FileChoiceListener(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("debug", "file: " + file.getName() + " " + file.getAbsolutePath());
        AppUtils.shareBackup(activity, file.getName(), file.getAbsolutePath());
    }
}
