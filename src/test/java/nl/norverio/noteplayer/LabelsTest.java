/*
 * Robolectric tests that use ScreenDriver to work the label drawer and its dialogs. They cover
 * making a label and choosing it for a note, renaming and recolouring it, and deleting it with or
 * without notes. Each test starts a fresh MainActivity. It then checks the activity's lists and
 * drawer rows against what database.getLabels and getNotes return.
 */
package nl.norverio.noteplayer;

import static nl.norverio.noteplayer.ScreenDriver.dialog;
import static nl.norverio.noteplayer.ScreenDriver.menu;
import static nl.norverio.noteplayer.ScreenDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    /**
     * Linear search of the stored labels by exact name. It returns null when nothing matches,
     * which the delete test uses as proof of removal.
     */
    private static Label inDatabase(MainActivity activity, String name) {
        @SuppressWarnings("unchecked")
        List<Label> labels = activity.database.getLabels();
        for (Label label : labels) {
            if (label.getName().equals(name)) {
                return label;
            }
        }
        return null;
    }

    /**
     * Fills the open label dialog. A null name leaves the name field alone and a negative colour
     * leaves the grid unclicked, so a test can change just one of the two.
     */
    private static void fill(String name, int color) {
        if (name != null) {
            ((EditText) dialog().findViewById(R.id.etLabelName)).setText(name);
        }
        if (color >= 0) {
            ((GridView) dialog().findViewById(R.id.gridColors)).performItemClick(null, color, 0);
        }
    }

    /**
     * Clicks the edit button inside the given drawer row, then idles so the edit dialog is on
     * screen before the test reads it.
     */
    private static void edit(MainActivity activity, int row) {
        activity.labelList.getChildAt(row).findViewById(R.id.btnEdit).performClick();
        ScreenDriver.idle();
    }

    @Test
    public void aNewLabelFromTheDrawerStandsOnTopAndCanBePickedForANote() {
        MainActivity activity = ScreenDriver.start();
        activity.drawerLayout.openDrawer(activity.drawerPanel, false);
        menu(activity, R.id.action_newlabel);
        // Colour cell 4 is expected to be stored as #FF8566. The preview button shows the first
        // letter of the name, here H.
        fill("Holiday", 4);
        assertEquals("H", ((Button) dialog().findViewById(R.id.btnPreview)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        // The new label is expected at index 0 of both the activity's label list and the drawer
        // rows.
        assertEquals("Holiday", activity.labels.get(0).getName());
        assertEquals("Holiday", ((TextView) activity.labelList.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("#FF8566", inDatabase(activity, "Holiday").getColor());

        activity.drawerLayout.closeDrawer(activity.drawerPanel, false);
        menu(activity, R.id.action_new);
        activity.titleText.setText("Trip");
        // In the label choice, row 0 clears the label, so row 1 is the first real label, which is
        // now Holiday.
        activity.labelButton.performClick();
        ((ListView) ScreenDriver.dialogView()).performItemClick(null, 1, 0);
        menu(activity, R.id.action_save);
        assertEquals("Holiday", activity.shownNotes.get(0).getLabelName());
        // The note keeps the label's database id, not just its name.
        assertEquals(inDatabase(activity, "Holiday").getId(), activity.shownNotes.get(0).getLabelId());
    }

    @Test
    public void editingANameOrAColourReachesTheNotesAndAnUnchangedEditSavesNothing() {
        MainActivity activity = ScreenDriver.start();
        edit(activity, 0);
        assertEquals("Information", ((EditText) dialog().findViewById(R.id.etLabelName)).getText().toString());
        // Confirming with nothing changed must show no toast, which proves no save took place.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ShadowToast.getLatestToast());

        edit(activity, 0);
        // Rename only; the colour must stay as it was. The first note carries this label and must
        // show the new name.
        fill("Info", -1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("#5CD0FF", inDatabase(activity, "Info").getColor());
        assertEquals("Info", activity.allNotes.get(0).getLabelName());

        edit(activity, 0);
        // Colour only: cell 2 must store #D9D9D9, and the second note, which carries the same
        // label, must show it too.
        fill(null, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("#D9D9D9", inDatabase(activity, "Info").getColor());
        assertEquals("#D9D9D9", activity.allNotes.get(1).getLabelColor());
        // The toast appears only here, after a real change.
        assertEquals("Label saved...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the row's edit dialog and uses its neutral button to ask for deletion. It captures the
     * confirmation text, then confirms. The text states how many notes carry the label.
     */
    private static String deleteFromEditDialog(MainActivity activity, int row) {
        edit(activity, row);
        press(DialogInterface.BUTTON_NEUTRAL);
        String question = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        press(DialogInterface.BUTTON_POSITIVE);
        return question;
    }

    @Test
    public void deletingALabelWithOrWithoutNotesLeavesItsNotesUnlabeled() {
        MainActivity activity = ScreenDriver.start();
        // Information is on both starting notes. After it is deleted, 4 labels remain and Personal
        // moves to the top.
        assertTrue(deleteFromEditDialog(activity, 0).contains("It is on 2 notes"));
        assertNull(inDatabase(activity, "Information"));
        assertEquals(4, activity.labelList.getAdapter().getCount());
        assertEquals("Personal", activity.labels.get(0).getName());
        // Every note in memory drops to label id 0 with the name Unlabeled, and the stored copy
        // agrees.
        for (Note note : activity.allNotes) {
            assertEquals(0, note.getLabelId());
            assertEquals("Unlabeled", note.getLabelName());
        }
        @SuppressWarnings("unchecked")
        List<Note> stored = activity.database.getNotes();
        assertEquals(0, stored.get(0).getLabelId());

        // A label with no notes is deleted the same way, leaving 3.
        assertTrue(deleteFromEditDialog(activity, 0).contains("It is on 0 notes"));
        assertNull(inDatabase(activity, "Personal"));
        assertEquals(3, activity.labels.size());
    }
}
