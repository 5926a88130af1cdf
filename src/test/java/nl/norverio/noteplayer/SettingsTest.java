/*
 * Robolectric tests for the settings screens and the backup files they manage. They open
 * GeneralPreferences or VisualPreferences and take the fragment from content_frame. Preference
 * clicks go through their listeners, and the tests answer the dialogs with ScreenDriver. The tests
 * check the backup and restore flows against the database, the stored preferences, the intents
 * that were started, and the state MainActivity picks up in onResume.
 */
package nl.norverio.noteplayer;

import static nl.norverio.noteplayer.ScreenDriver.dialog;
import static nl.norverio.noteplayer.ScreenDriver.dialogView;
import static nl.norverio.noteplayer.ScreenDriver.idle;
import static nl.norverio.noteplayer.ScreenDriver.menu;
import static nl.norverio.noteplayer.ScreenDriver.press;
import static nl.norverio.noteplayer.ScreenDriver.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds a fresh GeneralPreferences activity and idles so its fragment is attached before it
     * is looked up.
     */
    private static BackupSettingsFragment settings() {
        Activity screen = Robolectric.buildActivity(GeneralPreferences.class).setup().get();
        idle();
        return (BackupSettingsFragment) screen.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Calls the preference's click listener directly, as a tap would, then idles so any dialog it
     * opens is shown.
     */
    private static void click(BackupSettingsFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * listFiles gives no fixed order, so the files are sorted by name to make the indexes stable
     * across calls.
     */
    private static File[] backups(Activity activity) {
        File[] files = AppUtils.backupDir(activity).listFiles();
        Arrays.sort(files);
        return files;
    }

    /**
     * Pins one note so the pinned field is covered, and empties the backup folder so the new file
     * is the only one at index 0.
     */
    @Test
    public void backupNowWritesEveryLabelAndNoteAndReadsThemBackFieldForField() {
        MainActivity main = ScreenDriver.start();
        Note pinned = main.shownNotes.get(0);
        pinned.setPinned(1);
        main.database.updateNote(pinned);
        for (File file : backups(main)) {
            file.delete();
        }
        BackupSettingsFragment fragment = settings();
        click(fragment, "backup");
        File written = backups(main)[0];
        // The result dialog reports 5 labels and 2 notes and ends with the file's full path.
        assertTrue(message().contains("5 labels and 2 notes") && message().endsWith(written.getAbsolutePath()));

        @SuppressWarnings("unchecked")
        List<Note> notes = main.database.getNotes();
        @SuppressWarnings("unchecked")
        List<Label> labels = main.database.getLabels();
        // Parsing the file just written must give back every label and note in database order,
        // with the same field values.
        fragment.restoreFile = written;
        assertEquals("OK", fragment.parseBackupFile());
        for (int i = 0; i < labels.size(); i++) {
            Label label = fragment.labels.get(i);
            assertEquals(Arrays.asList(labels.get(i).getId(), labels.get(i).getName(), labels.get(i).getColor()),
                    Arrays.asList(label.getId(), label.getName(), label.getColor()));
        }
        for (int i = 0; i < notes.size(); i++) {
            Note a = notes.get(i);
            Note b = fragment.notes.get(i);
            assertEquals(Arrays.asList(a.getNoteId(), a.getLabelId(), a.getLabelName(), a.getLabelColor(), a.getTitle(),
                    a.getText(), a.getCreationDate(), a.getDate(), a.getPinned()), Arrays.asList(b.getNoteId(), b.getLabelId(),
                    b.getLabelName(), b.getLabelColor(), b.getTitle(), b.getText(), b.getCreationDate(), b.getDate(), b.getPinned()));
        }
        assertEquals(1, fragment.notes.get(0).getPinned());

        // Opens a second screen, starts a backup dialog, cancels its progress and tears the screen
        // down. It asserts nothing, so it passes if the teardown and the idling throw nothing.
        ActivityController<GeneralPreferences> screen = Robolectric.buildActivity(GeneralPreferences.class).setup();
        BackupSettingsFragment left = (BackupSettingsFragment) screen.get().getFragmentManager().findFragmentById(R.id.content_frame);
        left.showBackupDialog();
        left.progressDialog.cancel();
        screen.pause().stop().destroy();
        idle();
    }

    /**
     * Writes a plain text file into the backup folder to show that only real backups can be
     * restored and that any listed file can be deleted.
     */
    @Test
    public void aFileThatIsNotABackupIsRefusedAndAFileCanBeDeleted() throws Exception {
        MainActivity main = ScreenDriver.start();
        Files.write(new File(AppUtils.backupDir(main), "notes.txt").toPath(), "just some notes".getBytes());
        BackupSettingsFragment fragment = settings();
        click(fragment, "restore");
        ListView files = dialogView();
        int count = files.getAdapter().getCount();
        int index = fragment.fileNames.indexOf("notes.txt");
        // The row is found through fragment.fileNames, so the list rows are expected in that
        // order.
        files.performItemClick(null, index, 0);
        idle();
        assertEquals("The file notes.txt is not a Note Player backup.", message());
        press(DialogInterface.BUTTON_POSITIVE);

        // A long click asks for deletion. Confirming removes the file and shortens the list by
        // one.
        files.getOnItemLongClickListener().onItemLongClick(files, null, index, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(AppUtils.backupDir(main), "notes.txt").exists());
        assertEquals(count - 1, files.getAdapter().getCount());
    }

    /**
     * Opens the restore file list and taps the row whose name matches the given file.
     */
    private static void chooseBackup(BackupSettingsFragment fragment, File backup) {
        click(fragment, "restore");
        ((ListView) dialogView()).performItemClick(null, fragment.fileNames.indexOf(backup.getName()), 0);
        idle();
    }

    /**
     * Keeps the backup that existed right after start, then diverges from it. It filters by label
     * 0, stores an extra note and deletes label 4, so that the restore has something to undo.
     */
    @Test
    public void restoreAllPutsBackExactlyTheBackupsLabelsAndNotes() {
        MainActivity main = ScreenDriver.start();
        File backup = new File(backups(main)[0].getPath());
        main.labelList.performItemClick(null, 0, 0);
        ScreenDriver.stored(main, "Made later", "Gone after the restore.", 0);
        main.database.deleteLabel(main.labels.get(4).getId(), 0);

        BackupSettingsFragment fragment = settings();
        chooseBackup(fragment, backup);
        // The first press chooses restore all and the second confirms it.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Restore is ready with 5 labels and 2 notes.", message());
        assertEquals(2, main.database.getNoteCount());
        assertEquals(5, main.database.getLabels().size());

        // After reloading, both notes again carry Information and the extra note is gone.
        main.onResume();
        idle();
        assertEquals(Arrays.asList("Information", "Information"), Arrays.asList(main.allNotes.get(0).getLabelName(),
                main.allNotes.get(1).getLabelName()));
        assertFalse(titles(main.shownNotes).contains("Made later"));

        @SuppressWarnings("unchecked")
        ArrayList<Note> notes = main.database.getNotes();
        // Label id 99 is not among the labels passed in, and doRestore must answer with an error.
        // The count of 2 afterwards shows the stored notes were left in place.
        notes.get(0).setLabelId(99);
        assertTrue(main.database.doRestore(main.database.getLabels(), notes).startsWith("Error in doRestore"));
        assertEquals(2, main.database.getNoteCount());
    }

    /**
     * The neutral button of the restore dialog opens a list of the backup's notes, and one note is
     * picked by title.
     */
    @Test
    public void restoreOneUpdatesTheNoteOfThatTitleOrInsertsItWithTheLabelMatchedByName() {
        MainActivity main = ScreenDriver.start();
        Note changed = main.shownNotes.get(0);
        String title = changed.getTitle();
        changed.setText("Changed since the backup.");
        main.database.updateNote(changed);
        File backup = backups(main)[0];
        BackupSettingsFragment fragment = settings();
        chooseBackup(fragment, backup);
        press(DialogInterface.BUTTON_NEUTRAL);
        ((ListView) dialogView()).performItemClick(null, titles(fragment.notes).indexOf(title), 0);
        idle();
        // The note still exists, so the dialog says so and the restore becomes an update.
        assertTrue(message().contains("exists"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Restore is ready with 1 update.", message());
        assertEquals(2, main.database.getNoteCount());
        @SuppressWarnings("unchecked")
        List<Note> notes = main.database.getNotes();
        // Neither stored note keeps the text changed after the backup.
        assertFalse(notes.get(0).getText().startsWith("Changed") || notes.get(1).getText().startsWith("Changed"));

        // Deletes the note and its label, then adds a new Information label with a different id.
        // The second restore must insert the note and link it to the label with the same name.
        main.database.deleteNote(changed.getNoteId());
        main.database.deleteLabel(main.labels.get(0).getId(), 1);
        Label information = new Label();
        information.setName("Information");
        information.setColor("#FF99FF");
        long newId = main.database.insertLabel(information).getId();
        chooseBackup(fragment, backup);
        press(DialogInterface.BUTTON_NEUTRAL);
        ((ListView) dialogView()).performItemClick(null, titles(fragment.notes).indexOf(title), 0);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Restore is ready with 1 insert.", message());
        Note restored = main.database.findNoteByTitle(title);
        @SuppressWarnings("unchecked")
        List<Note> after = main.database.getNotes();
        for (Note note : after) {
            if (note.getNoteId() == restored.getNoteId()) {
                // The restored note points at the new id, not at the id saved in the backup.
                assertEquals(newId, note.getLabelId());
            }
        }
    }

    /**
     * Checks each of these preference clicks by its stored value or by the intent it starts.
     */
    @Test
    public void splitCharactersSpeechAndWirelessSettingsAndFeedbackDoWhatTheySay() {
        MainActivity main = ScreenDriver.start();
        BackupSettingsFragment fragment = settings();
        click(fragment, "splitcharacters");
        CheckBox comma = (CheckBox) dialog().findViewById(R.id.cbComma);
        // The comma starts unchecked and the colon checked.
        assertFalse(comma.isChecked());
        assertTrue(((CheckBox) dialog().findViewById(R.id.cbColon)).isChecked());
        comma.setChecked(true);
        ((CheckBox) dialog().findViewById(R.id.cbQuestionMark)).setChecked(false);
        press(DialogInterface.BUTTON_POSITIVE);
        // With the comma added and the question mark removed, the saved string of split characters
        // becomes this one.
        assertEquals("! :;,", fragment.prefs.getString("splitcharacters", ""));

        click(fragment, "ttssettings");
        // The click stores J and opens the system speech settings.
        assertEquals("J", fragment.prefs.getString("ttssettings", ""));
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
        Object engine = main.tts;
        main.onResume();
        // On return, onResume builds a new speech engine and resets the flag to N.
        assertNotSame(engine, main.tts);
        assertEquals("N", main.prefs.getString("ttssettings", ""));
        click(fragment, "wireless");
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
        click(fragment, "feedback");
        Intent mail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:android@mail.example"), mail.getData());
        // The feedback mail carries a mailto address as its data and includes the app version in
        // its text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0"));
    }

    /**
     * The upgrade preference shows the billing error until billing.reportPurchase has recorded the
     * purchase. After that, the preference is removed, also from a newly built screen.
     */
    @Test
    public void theUpgradeAnswersUnpaidUntilTheStandInReportsAPurchase() {
        ScreenDriver.start();
        BackupSettingsFragment fragment = settings();
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.upgradePref);
        assertTrue(message().contains("Billing service unavailable on device."));
        assertNotNull(fragment.findPreference("upgrade"));

        fragment.billing.reportPurchase("noteplayer.full_version");
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.upgradePref);
        assertTrue(fragment.prefs.getBoolean("fullversion", false));
        assertNull(fragment.findPreference("upgrade"));
        assertNull(settings().findPreference("upgrade"));
    }

    /**
     * Changes made on the visual screen take effect only when onResume runs on the main screen.
     */
    @Test
    public void visualOptionsApplyWhenTheMainScreenComesBack() {
        MainActivity main = ScreenDriver.start();
        Activity visual = Robolectric.buildActivity(VisualPreferences.class).setup().get();
        idle();
        VisualPreferencesFragment fragment = (VisualPreferencesFragment) visual.getFragmentManager()
                .findFragmentById(R.id.content_frame);
        ((android.preference.ListPreference) fragment.findPreference("sortsetting")).setValue("TITLE");
        ((android.preference.ListPreference) fragment.findPreference("tapfulllist")).setValue("ST");
        main.onResume();
        assertEquals(Arrays.asList("Features and tips", "Welcome to Note Text Player!"), titles(main.shownNotes));
        assertEquals("ST", main.tapFullList);

        ((android.preference.CheckBoxPreference) fragment.findPreference("darktheme")).setChecked(true);
        main.onResume();
        idle();
        // A dark theme change makes onResume end the activity, so a newly started one is checked
        // instead.
        assertTrue(main.isDestroyed());
        MainActivity dark = ScreenDriver.start();
        assertTrue(dark.darkTheme);
        TextView title = (TextView) dark.notesList.getChildAt(1).findViewById(R.id.tvTitle);
        // In the dark theme, the title text of a note row is opaque white.
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
    }

    /**
     * Starting the app leaves exactly one backup file, and a second start in the same run does not
     * add another.
     */
    @Test
    public void exportSharingAndTheDailyBackupWriteTheirFiles() throws Exception {
        MainActivity main = ScreenDriver.start();
        assertEquals(1, backups(main).length);
        assertEquals(1, backups(ScreenDriver.start()).length);

        // With a label filter on, the export holds only the shown notes, so the unlabeled note
        // stored here is left out.
        main.labelList.performItemClick(null, 0, 0);
        ScreenDriver.stored(main, "Other", "Not shown.", 0);
        menu(main, R.id.action_export);
        // Sorted by name, the export file is expected second.
        File export = backups(main)[1];
        assertTrue(export.getName().startsWith("export_"));
        BackupSettingsFragment fragment = settings();
        fragment.restoreFile = export;
        fragment.parseBackupFile();
        assertEquals(new ArrayList<String>(titles(main.shownNotes)), titles(fragment.notes));

        File backup = backups(main)[0];
        // Makes the export a minute older than the backup. Share is then expected to offer the
        // backup, name it in its dialog and send it through a chooser.
        assertTrue(export.setLastModified(backup.lastModified() - 60000));
        menu(main, R.id.action_share);
        assertTrue(message().contains(backup.getName()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith(backup.getName()));
    }
}
