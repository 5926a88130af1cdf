/*
 * Opens a dialog with five checkboxes for the split characters !, ?, :, ; and comma, preloaded
 * from the splitcharacters preference. That preference is a five-character string with one fixed
 * slot per box, holding the character when the box is on and a space when it is off. Ok passes the
 * boxes to SplitCharsSaveListener, which writes the string back; Cancel leaves it unchanged.
 */
package nl.norverio.noteplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

class SplitCharsClickListener implements android.preference.Preference.OnPreferenceClickListener {

    final BackupSettingsFragment fragment;

    SplitCharsClickListener(BackupSettingsFragment backupsettingsfragment)
    {
        fragment = backupsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        LayoutInflater layoutinflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutinflater.inflate(R.layout.selsplitcharacters, null);
        CheckBox exclamationBox = (CheckBox)view.findViewById(R.id.cbExclamationMark);
        CheckBox questionBox = (CheckBox)view.findViewById(R.id.cbQuestionMark);
        CheckBox colonBox = (CheckBox)view.findViewById(R.id.cbColon);
        CheckBox semicolonBox = (CheckBox)view.findViewById(R.id.cbSemiColon);
        CheckBox commaBox = (CheckBox)view.findViewById(R.id.cbComma);
        // The default "!?:; " turns on the first four boxes and leaves comma off.
        String s = fragment.prefs.getString("splitcharacters", "!?:; ");
        // Any stored value that is not exactly five characters long is reset to the default, both
        // here and in the preferences, so the fixed-slot substrings below stay in range. For
        // example, a stored "!?" becomes "!?:; ".
        if(s.length() != 5)
        {
            s = "!?:; ";
            fragment.prefs.edit().putString("splitcharacters", "!?:; ").commit();
        }
        // Each slot is compared only with its own character, so a space or any other character
        // leaves that box unchecked. For example, "!  ;," checks the exclamation, semicolon and
        // comma boxes.
        if(s.substring(0, 1).equals("!"))
            exclamationBox.setChecked(true);
        if(s.substring(1, 2).equals("?"))
            questionBox.setChecked(true);
        if(s.substring(2, 3).equals(":"))
            colonBox.setChecked(true);
        if(s.substring(3, 4).equals(";"))
            semicolonBox.setChecked(true);
        if(s.substring(4, 5).equals(","))
            commaBox.setChecked(true);
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(fragment.getActivity())).create();
        alertdialog.setTitle("Split characters");
        alertdialog.setCancelable(true);
        alertdialog.setView(view);
        // The save listener gets the checkbox views themselves and reads their state only when Ok
        // is pressed.
        alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (new SplitCharsSaveListener(this, exclamationBox, questionBox, colonBox, semicolonBox, commaBox)));
        alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelClickListener(this));
        alertdialog.show();
        return true;
    }
}
