package nl.norverio.noteplayer;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Visual options: dark theme, sort order and the two tap modes. MainActivity reads them when it
 * comes back.
 */
public class VisualPreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.visual);
    }
}
