/*
 * Handles a tap on a label in the drawer: it closes the drawer, records the tapped label as
 * selectedLabel and calls filterNotes in "ID" mode with that label's id.
 */
package nl.norverio.noteplayer;

import android.view.View;
import android.widget.AdapterView;

class LabelItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    LabelItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.drawerLayout.closeDrawer(activity.drawerPanel);
        activity.selectedLabel = activity.labels.get(position);
        activity.labelFilter = "ID";
        activity.filterNotes(activity.labelFilter, activity.selectedLabel.getId(),
                null);
    }
}
