/*
 * Opens the system text-to-speech settings screen from a preference, after first storing J under
 * ttssettings. If starting the activity throws, a toast asks the user to open those settings by
 * hand, and the click still counts as handled.
 */
package nl.norverio.noteplayer;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

class TtsSettingsClickListener implements android.preference.Preference.OnPreferenceClickListener {

    final BackupSettingsFragment fragment;

    TtsSettingsClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        try
        {
            // The flag is written before the launch, so it stays set even when the launch fails.
            fragment.prefs.edit().putString("ttssettings", "J").commit();
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
        catch(Exception exception)
        {
            // The application context is used for the toast, and the stack trace is printed to the
            // log.
            Toast.makeText(fragment.getActivity().getApplicationContext(), "Start TTS settings failed, please go to the TTS settings using your Device Settings.", Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
        }
        return true;
    }
}
