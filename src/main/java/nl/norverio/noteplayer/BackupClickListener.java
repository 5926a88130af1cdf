/*
 * Handles a click on a settings preference by asking the owning fragment to show its backup
 * dialog, and reports the click as consumed by returning true.
 */
package nl.norverio.noteplayer;

import android.preference.Preference;

class BackupClickListener implements android.preference.Preference.OnPreferenceClickListener {

    final BackupSettingsFragment fragment;

    BackupClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        fragment.showBackupDialog();
        return true;
    }
}
