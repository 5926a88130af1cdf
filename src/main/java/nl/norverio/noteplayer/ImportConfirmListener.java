package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.view.View;

/** Listener for the file import confirmation dialog click event */
class ImportConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    private final String filetext;
    private final String notetitle;


    ImportConfirmListener(MainActivity activity, String filetext, String notetitle) {
        this.activity = activity;
        this.filetext = filetext;
        this.notetitle = notetitle;
    }

    /**
     * filetext supplies only the title. notetitle is passed to newNote as its second argument.
     */
    public void onClick(DialogInterface dialog, int id) {
        // reload labels
        activity.labels = activity.database.getLabels();
        // new note titled with the first 7 words of the text
        String importtitle = AppUtils.truncateWords(filetext, 7);
        // The input/play layout is made visible before newNote fills it.
        activity.inputPlayLayout.setVisibility(View.VISIBLE);
        activity.newNote(importtitle, notetitle);
    }
}
