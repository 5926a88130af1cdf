/*
 * Builds the NFC push message for the selected note. Two records carry the note's title and the
 * editor's current text as bytes under one shared MIME type, and a third is an Android application
 * record naming the package.
 */
package nl.norverio.noteplayer;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NfcMessageCallback implements NfcAdapter.CreateNdefMessageCallback {

    final MainActivity activity;

    NfcMessageCallback(MainActivity activity) {
        this.activity = activity;
    }

    public NdefMessage createNdefMessage(NfcEvent event) {
        NdefRecord records[] = new NdefRecord[3];
        // send the selected note's title and text
        String titletext = activity.shownNotes.get(activity.selectedNoteIndex).getTitle();
        String notetext = activity.noteText.getText().toString();
        // getBytes without an argument encodes with the platform default charset.
        records[0] = activity.createNdefRecord("application/nl.norverio.noteplayer", titletext.getBytes());
        records[1] = activity.createNdefRecord("application/nl.norverio.noteplayer", notetext.getBytes());
        records[2] = NdefRecord.createApplicationRecord("nl.norverio.noteplayer");
        return new NdefMessage(records);
    }

}
