/*
 * Builds starter content as two in-memory lists: five labels, each with a name and a "#RRGGBB"
 * colour string, and two notes with a title and a long help text. The constructor fills both
 * lists, labels first, and the getters hand back those same list objects. The notes get no date,
 * label or pin value, so those Note fields keep Java's defaults of null and 0. NoteAdapter draws
 * those defaults as an empty date, a hollow grey label circle and no pin marker.
 */
package nl.norverio.noteplayer;

import java.util.ArrayList;

public class DefaultContent 
{

	/**
	 * Ends up in the order added: Information, Personal, Work, Read, Various.
	 */
	private ArrayList<Label> labels;
	/**
	 * Ends up with the welcome note at index 0 and the tips note at index 1.
	 */
	private ArrayList<Note> notes;
	
	public DefaultContent()
	{
		// Both lists must exist before the create methods run, because those methods only append
		// to them.
		labels = new ArrayList<Label>();
		notes = new ArrayList<Note>();
		
		// create labels
		createDefaultLabels();
		
		// create notes
		createDefaultNotes();

	}
	
	/**
	 * Appends five labels. The local variable is pointed at a new Label before each add; changing
	 * the same object again would leave the list with five references to one label. A second call
	 * appends five more entries with the same names.
	 */
	public void createDefaultLabels()
	{
		Label label = new Label();
		label.setName("Information");
		// Once copied into a note, this string goes to Color.parseColor in NoteAdapter, which
		// reads the "#RRGGBB" form; text it cannot parse throws there.
		label.setColor("#5CD0FF");
		
		labels.add(label);
		
		label = new Label();
		label.setName("Personal");
		label.setColor("#FFFF99");
		
		labels.add(label);
		
		label = new Label();
		label.setName("Work");
		label.setColor("#D9D9D9");
		
		labels.add(label);
		
		label = new Label();
		label.setName("Read");
		label.setColor("#4DFF4D");
		
		labels.add(label);
		
		label = new Label();
		label.setName("Various");
		label.setColor("#FF8566");
		
		labels.add(label);
	}
	
	public void createDefaultNotes()
	{
		Note note = new Note();
		note.setTitle("Welcome to Note Text Player!");
		note.setText("Thanks for downloading Note Test Player!\n\n"+"Note Text Player is a note app with some special features:\n"+
				"\u2022 An integrated text player to read the text aloud with highlighting of the spoken sentence.\n"+
				"\u2022 A tablet layout for larger screens with preview of the text of the selected note.\n"+
				"\u2022 The ability to retrieve texts from other apps or websites with the share function. The text will be retrieved from the shared link.\n\n"+
				"With the lite version of this app you can save up to 20 notes. In the settings of the app, you can upgrade to remove the limit.\n\n"+
				"For feedback, questions, tips or problems, please contact: android@mail.example\n");
		
		notes.add(note);
		
		note = new Note();
		note.setTitle("Features and tips");
		note.setText("Here are some of main features of the app.\n\n"+
				"\u2022 Text player\nThe integrated text player can be useful if you like your notes being read aloud. And it can also be useful for people who are speech-impaired. "+
				"For the moments that you don't need the player you can hide the play-buttons in the settings.\n\n"+
				
				"\u2022 Labels\nSwiping from left or clicking on the icon in actionbar opens the navigation drawer with the labels. By clicking on an existing label the notes with that label will be shown.\n"+
				"You can also create new labels and select a color. The first character of the name will be placed in the round-shaped label.\n"+
				"An existing label can be edited or deleted by pressing the pencil icon.\n\n"+
				
				"\u2022 Retrieve text from websites\n"+
				"With the share function in your browser of other apps you can share an article to Note Player. The text will be retrieved and placed in a new note and the link is also included at the end of the note. The result depends on the design of the website and the function is still in development. "+
				"It's also possible to select the desired text in the browser and then share it to Note Player.\n\n"+
				
				"\u2022 Import textfiles\nIf you have created your text on your laptop or PC and you want to import the text in Note Player, then you can place the file in Google Drive on your laptop. "+
				"Then open Drive on your smartphone or tablet and tap on the file and select Note Player. The text will be imported as a new note.\n\n"+
				
				"\u2022 Edit and select text\n"+
				"When editing a note you can long press (or double tap) on a word to select it. This will activate the copy/paste actionbar. You can change the selecting of text by dragging the two handles. And then copy or cut the selected text. "+ 
				"You can also paste the copied text somewhere else by long pressing on the new position.\n\n"+
				
				"\u2022 Tap and double tap\n"+
				"In tablet layout (available on larger screens) you can tap in de preview of the text to open the note in full screen. And tap in the text again to go back to the list. "+
				"You can double tap to edit the note. This behavior can be changed in the settings.\n\n"+
				
				"\u2022 Backup/Restore\n"+
				"In the settings you can make a backup of all your notes. The file will be created on the storage of your device. After the backup is completed, you can send the backup-file to mail or Google Drive for extra safety. "+
				"And by default also a daily automatic backup will be made of your notes.\n"+
				"With the restore function you can choose to restore all the notes from the backup-file. But you can also choose to select one specific note from the backup-file to restore.\n\n"+				
				
				"\u2022 Synchronize\n"+
				"The app doesn't have a synchronize function at the moment, this will be included in a future release. In the meanwhile you can make a backup and send it to Google drive. "+
				"On the other device long press on the file in Google drive and select 'download a copy' and then select the file with the restore function.\n\n"+	
				
				"\u2022 Beam a note\n"+
				"With NFC (Near Field Communication) you can beam (transmit) a note to another device. You can check if NFC is available on your device in the wireless settings of your device. "+
				"Then you can beam a note by selecting a note and then hold the two unlocked devices (both with NFC) back-to-back close to each other.\n\n"+
				
				"\u2022 Speech language and voice\n"+
				"The voice is not part of the app, but the app uses the voice that\u2019s installed on your device. For instance the voices from Google Text-to-Speech. You can change the voice in the settings of your device. "+
				"You can also download other voices or speech languages from the Google Play Store from companies like SVOX, Acapela or Ivona.");
		
		notes.add(note);
	}

	/**
	 * Returns the live list rather than a copy, so changes a caller makes also change this
	 * object's content.
	 */
	public ArrayList<Label> getLabels()
	{
		return labels;
	}
	
	/**
	 * Same as getLabels: the list returned is the one this object fills.
	 */
	public ArrayList<Note> getNotes()
	{
		return notes;
	}	
}
