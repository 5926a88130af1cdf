/*
 * Dialog click handler that restores the note text size to the default AppUtils gives for this
 * screen type, applies it in dip and saves it under "textsizedp".
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.util.TypedValue;

class ResetTextSizeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;


    ResetTextSizeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.textSize = AppUtils.getTextSizeFor("NOTETEXT", activity.screenType);
        activity.noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.textSize);
        activity.prefs.edit().putInt("textsizedp", activity.textSize).commit();
    }
}
