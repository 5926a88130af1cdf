/*
 * Preference click handler that asks the settings fragment to show its restore list, and reports
 * the click as handled.
 */
package nl.norverio.noteplayer;

import android.preference.Preference;

class RestoreClickListener implements android.preference.Preference.OnPreferenceClickListener {

    final BackupSettingsFragment fragment;

    RestoreClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        fragment.showRestoreList();
        return true;
    }
}
