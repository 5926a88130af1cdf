/*
 * Robolectric tests for the note life cycle on MainActivity, driven through ScreenDriver's menu
 * and dialog helpers. They cover creating, labelling, editing, pinning, deleting, filtering by
 * label, searching and sorting. They also cover the note limit with its buy flow and the error
 * dialog for a failed insert. Each test starts a fresh activity with two starting notes and five
 * labels. Tests that need more notes write them straight to the database and then reload the
 * screen.
 */
package nl.norverio.noteplayer;

import static nl.norverio.noteplayer.ScreenDriver.dialog;
import static nl.norverio.noteplayer.ScreenDriver.dialogView;
import static nl.norverio.noteplayer.ScreenDriver.menu;
import static nl.norverio.noteplayer.ScreenDriver.press;
import static nl.norverio.noteplayer.ScreenDriver.stored;
import static nl.norverio.noteplayer.ScreenDriver.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {



    /**
     * Types a title and text into the editor, opens the label choice and taps the given row. Row 0
     * clears the label, and rows from 1 on are labels in drawer order.
     */
    private static void write(MainActivity activity, String title, String text, int labelRow) {
        activity.titleText.setText(title);
        activity.noteText.setText(text);
        activity.labelButton.performClick();
        ListView rows = dialogView();
        rows.performItemClick(null, labelRow, 0);
    }

    /**
     * Label row 2 is Personal, so the label button shows its first letter, P.
     */
    @Test
    public void aNewNoteWithALabelStandsSelectedAtTheTopAndInTheDatabase() {
        MainActivity activity = ScreenDriver.start();
        menu(activity, R.id.action_new);
        // The new action puts the activity into NEW mode.
        assertEquals("NEW", activity.viewMode);
        write(activity, "Shopping", "Bread and milk.", 2);
        assertEquals("P", activity.labelButton.getText().toString());
        menu(activity, R.id.action_save);

        Note top = activity.shownNotes.get(0);
        assertEquals("Shopping", top.getTitle());
        assertTrue(top.isSelected());
        // Only the first ten characters of the stored date are compared, and they must equal
        // today's date formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                top.getDate().substring(0, 10));
        Note saved = ScreenDriver.inDatabase(activity, "Shopping");
        assertEquals("Personal", saved.getLabelName());
        assertEquals("Bread and milk.", saved.getText());
    }

    /**
     * Picks a label first, then row 0, to show that row 0 undoes a choice already made.
     */
    @Test
    public void theFirstRowOfTheLabelChoiceClearsTheLabel() {
        MainActivity activity = ScreenDriver.start();
        menu(activity, R.id.action_new);
        write(activity, "Loose", "No label here.", 1);
        activity.labelButton.performClick();
        ListView rows = dialogView();
        rows.performItemClick(null, 0, 0);
        // With no label, the button text is empty.
        assertEquals("", activity.labelButton.getText().toString());
        menu(activity, R.id.action_save);
        // In the database, an unlabeled note has label id 0 and the name Unlabeled.
        assertEquals(0, ScreenDriver.inDatabase(activity, "Loose").getLabelId());
        assertEquals("Unlabeled", ScreenDriver.inDatabase(activity, "Loose").getLabelName());
    }

    @Test
    public void editingChangesTitleTextLabelAndPinAndAPinnedNoteComesFirst() {
        MainActivity activity = ScreenDriver.start();
        // Selects row 1 so the edit applies to the second note, not the first.
        activity.notesList.performItemClick(activity.notesList.getChildAt(1), 1, 0);
        String oldTitle = activity.shownNotes.get(1).getTitle();
        menu(activity, R.id.action_edit);
        assertEquals("EDIT", activity.viewMode);
        assertEquals(oldTitle, activity.titleText.getText().toString());
        // Label row 3 is Read, as the later assertion shows.
        write(activity, "Pinned note", "Changed text.", 3);
        activity.pinBox.setChecked(true);
        menu(activity, R.id.action_save);

        // Pinning moves the edited note to index 0 even though it was at index 1.
        assertEquals("Pinned note", activity.shownNotes.get(0).getTitle());
        Note saved = ScreenDriver.inDatabase(activity, "Pinned note");
        assertEquals("Changed text.", saved.getText());
        assertEquals("Read", saved.getLabelName());
        assertEquals(1, saved.getPinned());
    }

    /**
     * Going back from the editor with unsaved changes raises a dialog. The negative button
     * discards, and the positive button saves, for an existing note and for a new one alike.
     */
    @Test
    public void leavingTheEditorWithChangesAsksToSaveOrDiscard() {
        MainActivity activity = ScreenDriver.start();
        String title = activity.shownNotes.get(0).getTitle();
        menu(activity, R.id.action_edit);
        activity.noteText.setText("Discarded text.");
        activity.onBackPressed();
        // After a discard the activity is back in LIST mode and the stored text is unchanged.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("LIST", activity.viewMode);
        assertFalse(ScreenDriver.inDatabase(activity, title).getText().equals("Discarded text."));

        menu(activity, R.id.action_edit);
        activity.noteText.setText("Kept text.");
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Kept text.", ScreenDriver.inDatabase(activity, title).getText());

        // A new note with only a title is still inserted when the save is confirmed.
        menu(activity, R.id.action_new);
        activity.titleText.setText("Draft");
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(ScreenDriver.inDatabase(activity, "Draft"));
    }

    /**
     * Deletes the top shown note twice, which removes both starting notes.
     */
    @Test
    public void deletingTheLastNotesEmptiesListAndDatabaseAndShowsTheMessage() {
        MainActivity activity = ScreenDriver.start();
        for (int i = 0; i < 2; i++) {
            String title = activity.shownNotes.get(0).getTitle();
            menu(activity, R.id.action_delete);
            press(DialogInterface.BUTTON_POSITIVE);
            // The title must be gone from both the filtered and the full list.
            assertFalse(titles(activity.shownNotes).contains(title));
            assertFalse(titles(activity.allNotes).contains(title));
        }
        assertEquals(0, activity.database.getNoteCount());
        // With no notes left, the message view is visible and holds the empty-list text.
        assertEquals(View.VISIBLE, activity.messageView.getVisibility());
        assertEquals(activity.getString(R.string.emptymessage), activity.messageView.getText().toString());
    }

    /** Back on the main screen after a shared note was saved. */
    private static void reload(MainActivity activity) {
        // stored() writes only the database. Setting aftershare before onResume is what makes the
        // lists below contain the new notes.
        activity.prefs.edit().putBoolean("aftershare", true).commit();
        activity.onResume();
        ScreenDriver.idle();
    }

    @Test
    public void theDrawerFiltersByLabelByNoLabelAndShowsAllAgain() {
        MainActivity activity = ScreenDriver.start();
        // Label index 4 is Work. The second note gets id 0, so it has no label.
        stored(activity, "Work note", "At work.", activity.labels.get(4).getId());
        stored(activity, "Free note", "No label.", 0);
        reload(activity);

        // Drawer row 4 filters to Work and puts its name in the action bar title.
        activity.labelList.performItemClick(null, 4, 0);
        assertEquals(Arrays.asList("Work note"), titles(activity.shownNotes));
        assertEquals("Work", activity.getSupportActionBar().getTitle());
        activity.findViewById(R.id.selectUnlabeled).performClick();
        assertEquals(Arrays.asList("Free note"), titles(activity.shownNotes));
        // Show all brings back all 4 notes: the 2 starting notes plus the 2 stored ones.
        activity.selectAllNotesView.performClick();
        assertEquals(4, activity.shownNotes.size());
    }

    /**
     * Closing the drawer on an empty result with no label filter falls back to all notes. With the
     * unlabeled filter on, an empty list stays empty, because neither starting note is unlabeled.
     */
    @Test
    public void closingTheDrawerOnAnEmptyListWithoutLabelShowsAllNotes() {
        MainActivity activity = ScreenDriver.start();
        // A search that matches nothing leaves the shown list empty before the drawer closes.
        activity.filterNotes("SEARCH", 0L, "nothing like this");
        assertEquals(0, activity.shownNotes.size());
        activity.drawerToggle.onDrawerClosed(activity.drawerPanel);
        assertEquals(2, activity.shownNotes.size());

        activity.findViewById(R.id.selectUnlabeled).performClick();
        activity.drawerToggle.onDrawerClosed(activity.drawerPanel);
        assertEquals(0, activity.shownNotes.size());
    }

    /**
     * Search matches titles and texts regardless of case, and it stays inside the chosen label.
     * Collapsing the search view returns to the list that was shown before it opened.
     */
    @Test
    public void searchFindsTitleOrTextWithinTheLabelAndCollapsingReturns() {
        MainActivity activity = ScreenDriver.start();
        stored(activity, "Groceries", "Buy soup for the waiter.", activity.labels.get(1).getId());
        stored(activity, "Soup recipe", "Asparagus.", 0);
        reload(activity);

        menu(activity, R.id.action_search);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isActionViewExpanded());
        // SOUP matches Soup recipe by title and Groceries by text, so 2 notes are shown.
        activity.searchView.setQuery("SOUP", true);
        assertEquals(2, activity.shownNotes.size());
        // Collapsing ends search mode and shows all 4 notes again.
        search.collapseActionView();
        assertFalse(activity.searchMode);
        assertEquals(4, activity.shownNotes.size());

        // Drawer row 1 is Personal, the label Groceries was stored with, so only Groceries is
        // found.
        activity.labelList.performItemClick(null, 1, 0);
        menu(activity, R.id.action_search);
        activity.searchView.setQuery("soup", true);
        assertEquals(Arrays.asList("Groceries"), titles(activity.shownNotes));
        search.collapseActionView();
        // After collapsing, the Personal filter and its title remain.
        assertEquals(Arrays.asList("Groceries"), titles(activity.shownNotes));
        assertEquals("Personal", activity.getSupportActionBar().getTitle());
    }

    /**
     * Builds a note that holds only the fields the comparator reads.
     */
    private static Note note(String title, String label, String date, int pinned) {
        Note note = new Note();
        note.setTitle(title);
        note.setLabelName(label);
        note.setDate(date);
        note.setPinned(pinned);
        return note;
    }

    /**
     * Pinned note z comes first under every setting. Under LABELTITLE the others sort by label
     * plus title, so HomeC, Worka, Workb gives C a b. No two unpinned notes tie under any setting,
     * so each result does not depend on the order left by the previous sort.
     */
    @Test
    public void theComparatorOrdersBySortSettingWithPinnedNotesFirst() {
        MainActivity activity = ScreenDriver.start();
        ArrayList<Note> notes = new ArrayList<Note>(Arrays.asList(note("b", "Work", "2024-01-02 10:00", 0),
                note("C", "Home", "2024-01-03 10:00", 0), note("a", "Work", "2024-01-01 10:00", 0),
                note("z", "Zoo", "2023-01-01 10:00", 1)));
        String[][] orders = {{"TITLE", "z a b C"}, {"LABELTITLE", "z C a b"}, {"MODDATEDESC", "z C b a"},
                {"MODDATE", "z a b C"}};
        for (String[] order : orders) {
            activity.sortSetting = order[0];
            Collections.sort(notes, new NoteComparator(activity));
            assertEquals(order[0], order[1], String.join(" ", titles(notes)));
        }
    }

    /**
     * After the sort preference changes, onResume alone re-sorts the shown list by title.
     */
    @Test
    public void theListFollowsTheSortSettingWhenTheScreenComesBack() {
        MainActivity activity = ScreenDriver.start();
        activity.prefs.edit().putString("sortsetting", "TITLE").commit();
        activity.onResume();
        assertEquals(Arrays.asList("Features and tips", "Welcome to Note Text Player!"), titles(activity.shownNotes));
    }

    /**
     * Stores notes numbered from 2, so the total, counting the two starting notes, equals the
     * argument. For example, 19 adds 17 notes.
     */
    private static MainActivity startWith(int notes) {
        MainActivity activity = ScreenDriver.start();
        for (int i = 2; i < notes; i++) {
            stored(activity, "Note " + i, "Text " + i, 0);
        }
        return activity;
    }

    private static void newNote(MainActivity activity, String title) {
        menu(activity, R.id.action_new);
        activity.titleText.setText(title);
        menu(activity, R.id.action_save);
    }

    /**
     * At 19 notes, a save brings the count to 20. The next save is refused, the count stays 20,
     * and a dialog with a buy button appears.
     */
    @Test
    public void theLiteVersionSavesTheTwentiethNoteButNotTheTwentyFirst() {
        MainActivity activity = startWith(19);
        newNote(activity, "Twentieth");
        assertEquals(20, activity.database.getNoteCount());
        newNote(activity, "Twenty-first");
        assertEquals(20, activity.database.getNoteCount());
        Button buy = (Button) dialog().findViewById(R.id.btnBuy);
        assertEquals("Buy full version (EUR 1.99)", buy.getText().toString());
    }

    /**
     * Starts at 20 notes, so every new note hits the limit and opens the buy dialog.
     */
    @Test
    public void buyingAnswersUnpaidUntilTheStandInReportsAPurchase() {
        MainActivity activity = startWith(20);
        newNote(activity, "Over the limit");
        ((Button) dialog().findViewById(R.id.btnBuy)).performClick();
        ScreenDriver.idle();
        TextView message = (TextView) dialog().findViewById(android.R.id.message);
        // Before any purchase, buying shows the unavailable message and the fullversion preference
        // stays false.
        assertTrue(message.getText().toString().contains("Billing service unavailable"));
        assertFalse(activity.prefs.getBoolean("fullversion", false));
        assertEquals(20, activity.database.getNoteCount());

        // Once billing has reported the purchase, buying sets fullversion and the next save goes
        // through, bringing the count to 21.
        activity.billing.reportPurchase("noteplayer.full_version");
        newNote(activity, "Over the limit");
        ((Button) dialog().findViewById(R.id.btnBuy)).performClick();
        ScreenDriver.idle();
        assertTrue(activity.prefs.getBoolean("fullversion", false));
        newNote(activity, "Over the limit");
        assertEquals(21, activity.database.getNoteCount());
    }

    /**
     * Calls handleInsertResult directly with a note whose status is an error text, without running
     * an insert.
     */
    @Test
    public void aFailedInsertShowsTheDatabaseMessage() {
        MainActivity activity = ScreenDriver.start();
        Note failed = new Note();
        failed.setStatus("Error in insertNote: disk full");
        new InsertNoteTask(activity).handleInsertResult(failed);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The dialog text starts with the status and also contains databaseError. The shown list
        // keeps its 2 notes.
        assertTrue(message.startsWith("Error in insertNote: disk full"));
        assertTrue(message.contains(activity.databaseError));
        assertEquals(2, activity.shownNotes.size());
    }
}
