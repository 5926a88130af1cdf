/*
 * Preference click handler that opens the system wireless settings with request code 1, so the
 * result comes back to the settings fragment's onActivityResult, and reports the click as handled.
 */
package nl.norverio.noteplayer;

import android.content.Intent;
import android.preference.Preference;

class WirelessClickListener implements android.preference.Preference.OnPreferenceClickListener {

    final BackupSettingsFragment fragment;

    WirelessClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        fragment.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 1);
        return true;
    }
}
