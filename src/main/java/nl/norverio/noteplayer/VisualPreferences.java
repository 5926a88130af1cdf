/*
 * Activity for the visual options screen. It applies the dark theme when the darktheme preference
 * is set, makes the toolbar an action bar titled Visual Options with an up arrow, and places a
 * VisualPreferencesFragment in the content frame. Tapping the up arrow finishes the activity.
 */
package nl.norverio.noteplayer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class VisualPreferences extends ActionBarActivity {

    private SharedPreferences prefs;
    private boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        darkTheme = prefs.getBoolean("darktheme", false);

        // The theme must be set before super.onCreate and setContentView, or the layout is
        // inflated with the default theme.
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Visual Options");

        // replace removes any fragment already in the frame, such as one restored after
        // recreation, so one options fragment remains.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new VisualPreferencesFragment()).commit();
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
                // Any other menu item is passed to the superclass, and its result is returned.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
