/*
 * Dialog click handler for one preset text size. If the preset differs from the current size, it
 * applies the size in dip to the note text and saves it under "textsizedp"; choosing the current
 * size changes nothing.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.util.TypedValue;

class TextSizeChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final int size;

    TextSizeChoiceListener(MainActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.textSize != size) {
            activity.noteText.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, size);
            activity.textSize = size;
            activity.prefs
                    .edit()
                    .putInt("textsizedp",
                            activity.textSize).commit();
        }
    }
}
