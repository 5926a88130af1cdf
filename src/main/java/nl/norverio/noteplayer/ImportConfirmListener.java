package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.view.View;

/** Listener for the file import confirmation dialog click event */
class ImportConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    private final String filetext;
    private final String notetext;


    ImportConfirmListener(MainActivity activity, String filetext, String notetext) {
        this.activity = activity;
        this.filetext = filetext;
        this.notetext = notetext;
    }

    /**
     * filetext supplies only the title; notetext becomes the note's text.
     */
    public void onClick(DialogInterface dialog, int id) {
        // reload labels
        activity.labels = activity.database.getLabels();
        // new note titled with the first 7 words of the text
        String importtitle = AppUtils.truncateWords(filetext, 7);
        // The input/play layout is made visible before newNote fills it.
        activity.inputPlayLayout.setVisibility(View.VISIBLE);
        activity.newNote(importtitle, notetext);
    }
}
