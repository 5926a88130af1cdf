/*
 * Handles a tap on a note in the list. It stops speech and moves the selected flag from the
 * previous current note to the tapped one. It then either loads the note's full text into the
 * editor when previews are shown, or switches the view mode to "FULL".
 */
package nl.norverio.noteplayer;

import android.view.View;
import android.widget.AdapterView;

class NoteListItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    NoteListItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        activity.stopSpeech(true);
        if (activity.showPreview) {
            // Get entire text for note
            activity.noteText.setText(activity.shownNotes.get(position)
                    .getText());
            activity.noteText.setSelection(0);
        }
        activity.selectedNoteIndex = position;
        activity.notesList.setItemChecked(position, true);
        // currentNoteIndex still holds the previous note at this point, so that note's flag is
        // cleared before the index is updated.
        activity.shownNotes.get(activity.currentNoteIndex).setSelected(false);
        activity.shownNotes.get(position).setSelected(true);
        activity.currentNoteIndex = position;
        if (!activity.showPreview) {
            activity.viewMode = "FULL";
            activity.updateLayout();
        }
    }

}
