/*
 * Button handler holding the settings fragment, with an empty click method; dismissing is left to
 * the dialog that owns the button.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final BackupSettingsFragment fragment;

    DismissClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
