/*
 * Saves the split-character choices from the dialog's five checkboxes as a five-character string
 * in the splitcharacters preference. The slots are in the order !, ?, :, ; and comma, with a space
 * for each unchecked box.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;
import android.widget.CheckBox;

class SplitCharsSaveListener implements android.content.DialogInterface.OnClickListener {

    final SplitCharsClickListener splitCharsClickListener;
    private final CheckBox exclamationBox;
    private final CheckBox questionBox;
    private final CheckBox colonBox;
    private final CheckBox semicolonBox;
    private final CheckBox commaBox;

    SplitCharsSaveListener(SplitCharsClickListener splitcharsclicklistener, CheckBox exclamation, CheckBox question, CheckBox colon, CheckBox semicolon, CheckBox comma)
    {
        splitCharsClickListener = splitcharsclicklistener;
        exclamationBox = exclamation;
        questionBox = question;
        colonBox = colon;
        semicolonBox = semicolon;
        commaBox = comma;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The string is built one slot at a time, so it is always five characters long. For
        // example, checking only ? and comma gives " ?  ,", and checking nothing gives five
        // spaces, which still passes the length check in SplitCharsClickListener.
        String s = "";
        if(exclamationBox.isChecked())
            s += "!";
        else
            s += " ";
        if(questionBox.isChecked())
            s += "?";
        else
            s += " ";
        if(colonBox.isChecked())
            s += ":";
        else
            s += " ";
        if(semicolonBox.isChecked())
            s += ";";
        else
            s += " ";
        if(commaBox.isChecked())
            s += ",";
        else
            s += " ";
        // commit stores the value synchronously through the fragment's preferences.
        splitCharsClickListener.fragment.prefs.edit().putString("splitcharacters", s).commit();
    }
}
