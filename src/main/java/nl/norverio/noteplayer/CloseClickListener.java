/*
 * Dialog button handler bound to the settings fragment whose click does nothing, leaving the
 * closing to the dialog itself.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {

    final BackupSettingsFragment fragment;

    CloseClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
