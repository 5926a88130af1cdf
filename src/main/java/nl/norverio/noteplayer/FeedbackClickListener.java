package nl.norverio.noteplayer;

import android.preference.Preference;

class FeedbackClickListener implements android.preference.Preference.OnPreferenceClickListener {

    final BackupSettingsFragment fragment;

    FeedbackClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // This preference sends a feedback email with the app version and screen type.
        AppUtils.sendFeedbackEmail(fragment.getActivity(), fragment.appVersion, fragment.screenType);
        return true;
    }
}
