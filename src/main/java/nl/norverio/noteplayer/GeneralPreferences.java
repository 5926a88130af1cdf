/*
 * Settings screen activity. It applies the dark theme when the darktheme preference is set, makes
 * the toolbar an action bar titled Settings with an up arrow, and places a BackupSettingsFragment
 * in the content frame. Tapping the up arrow finishes the activity.
 */
package nl.norverio.noteplayer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class GeneralPreferences extends ActionBarActivity {

    private SharedPreferences prefs;
    private boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        darkTheme = prefs.getBoolean("darktheme", false);

        // setTheme has to run before super.onCreate and setContentView; otherwise the views are
        // inflated with the default theme.
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Settings");

        // replace swaps out any fragment already in the frame, such as one restored after
        // recreation, so a single settings fragment is shown.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new BackupSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                // Other menu items go to the superclass, and its result is returned unchanged.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

}
