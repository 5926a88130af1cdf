/*
 * Checks the first and later starts of MainActivity: the seeded notes and labels, the list rows,
 * opening a note full screen or beside the list on a large screen, and the drawer with its counts.
 * A second ScreenDriver.start within a test reaches the same stored data, which is how it sees
 * what the first start created.
 */
package nl.norverio.noteplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCreatesTheDefaultContentAndLaterStartsLoadIt() {
        MainActivity activity = ScreenDriver.start();
        assertEquals("All Notes", activity.getSupportActionBar().getTitle());
        assertEquals(new HashSet<String>(Arrays.asList("Welcome to Note Text Player!", "Features and tips")),
                new HashSet<String>(ScreenDriver.titles(activity.shownNotes)));
        assertEquals(5, activity.labels.size());
        // The loading dialog is closed once setup has finished.
        assertFalse(activity.progressDialog.isShowing());
        View row = activity.notesList.getChildAt(0);
        assertEquals(activity.shownNotes.get(0).getTitle(), ((TextView) row.findViewById(R.id.tvTitle)).getText());
        // The first row's label button shows "I"; the date field only has to be non-empty.
        assertEquals("I", ((Button) row.findViewById(R.id.btnLabelNote)).getText());
        assertTrue(((TextView) row.findViewById(R.id.tvDate)).getText().length() > 0);

        long firstId = activity.shownNotes.get(0).getNoteId();
        MainActivity again = ScreenDriver.start();
        assertEquals(2, again.shownNotes.size());
        assertTrue(ScreenDriver.titles(again.shownNotes).contains(activity.shownNotes.get(0).getTitle()));
        // The same id shows the second start read the stored note back instead of seeding again,
        // and the count stays at 2.
        assertEquals(firstId, again.shownNotes.get(0).getNoteId());

        // Calling onUpgrade from version 1 to 2 leaves no notes and no labels.
        again.database.onUpgrade(again.database.getWritableDatabase(), 1, 2);
        assertEquals(Arrays.asList(0, 0), Arrays.asList(again.database.getNoteCount(), again.database.getLabels().size()));
    }

    @Test
    public void tappingANoteOpensItFullScreenAndBackReturnsToTheList() {
        MainActivity activity = ScreenDriver.start();
        // Row 1 is opened; on a normal screen this switches to FULL and hides the list until back
        // is pressed.
        activity.notesList.performItemClick(activity.notesList.getChildAt(1), 1, 0);
        assertEquals("FULL", activity.viewMode);
        assertEquals(View.GONE, activity.notesList.getVisibility());
        assertEquals(activity.shownNotes.get(1).getText(), activity.noteText.getText().toString());
        activity.onBackPressed();
        assertEquals("LIST", activity.viewMode);
        assertEquals(View.VISIBLE, activity.notesList.getVisibility());
    }

    /**
     * With these size qualifiers the large layout is used, so the same click keeps LIST mode and
     * shows the text next to the list.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onALargeScreenTheTextShowsBesideTheList() {
        MainActivity activity = ScreenDriver.start();
        activity.notesList.performItemClick(activity.notesList.getChildAt(1), 1, 0);
        assertEquals("LIST", activity.viewMode);
        assertEquals(View.VISIBLE, activity.notesList.getVisibility());
        assertEquals(View.VISIBLE, activity.noteText.getVisibility());
        assertEquals(activity.shownNotes.get(1).getText(), activity.noteText.getText().toString());
    }

    @Test
    public void theDrawerOpensWithTheLabelsAndTheNoteCount() {
        MainActivity activity = ScreenDriver.start();
        // Opened without animation and then idled, so the drawer's contents are filled in; the
        // header counts both seeded notes.
        activity.drawerLayout.openDrawer(activity.drawerPanel, false);
        ScreenDriver.idle();
        assertEquals("All Notes (2)", activity.selectAllNotesView.getText().toString());
        assertEquals(5, activity.labelList.getAdapter().getCount());
        View row = activity.labelList.getChildAt(0);
        assertEquals("Information", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }
}
