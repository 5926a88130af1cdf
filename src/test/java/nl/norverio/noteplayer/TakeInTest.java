/*
 * Checks how MainActivity takes in content from outside: shared text, shared links whose pages
 * come from a local HTTP server, files by file and content URIs, NDEF messages, and the cap on
 * stored notes. Each case starts its own activity with the matching intent, then answers dialogs
 * or menus as a user would. Saved notes are looked up through the database of any started
 * activity, since they all reach the same data. The server field is shared with stopServer, which
 * closes it after every test that started one.
 */
package nl.norverio.noteplayer;

import static nl.norverio.noteplayer.ScreenDriver.dialog;
import static nl.norverio.noteplayer.ScreenDriver.menu;
import static nl.norverio.noteplayer.ScreenDriver.press;
import static nl.norverio.noteplayer.ScreenDriver.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TakeInTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves pages on this machine's loopback address; a path it doesn't know gives 404. */
    private String serve(String path, String html) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL. Every
        // request gets the same body, with status 200 only for the one path and 404 for any other.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals(path) ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    private static MainActivity share(String text) {
        return ScreenDriver.start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }


    @Test
    public void sharedTextBecomesANoteThatTheMainScreenListsAfterwards() {
        MainActivity main = ScreenDriver.start();
        String text = "Remember to water the plants on Sunday morning, and the cat.";
        MainActivity shared = share(text);
        assertEquals("SEND", shared.launchMode);
        assertEquals("NEW", shared.viewMode);
        // The title is the text's first seven words; "morning," and the rest stay only in the
        // note.
        assertEquals("Remember to water the plants on Sunday", shared.titleText.getText().toString());
        assertEquals(text, shared.noteText.getText().toString());
        menu(shared, R.id.action_save);
        assertEquals("Note saved...", ShadowToast.getTextOfLatestToast());
        assertTrue(shared.isFinishing());
        // Looked up through main's database, which shows the shared activity saved to the same
        // store.
        assertEquals(text, ScreenDriver.inDatabase(main, "Remember to water the plants on Sunday").getText());

        // main lists the new note only after onResume reloads and the looper is idled.
        main.onResume();
        ScreenDriver.idle();
        assertTrue(titles(main.shownNotes).contains("Remember to water the plants on Sunday"));

        MainActivity cancelled = share("Never mind");
        // Back on an unsaved shared note opens a dialog, and its negative button closes the
        // activity.
        cancelled.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());

        MainActivity failing = share("Its label is deleted meanwhile");
        // Picks the label at position 2, then deletes it behind the activity's back so the insert
        // fails: the activity stays open, shows an error dialog and stores nothing.
        failing.labelButton.performClick();
        ((ListView) ScreenDriver.dialogView()).performItemClick(null, 2, 0);
        main.database.deleteLabel(failing.noteLabelId, 1);
        menu(failing, R.id.action_save);
        assertFalse(failing.isFinishing());
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().startsWith("Error in insertNote"));
        assertNull(ScreenDriver.inDatabase(main, "Its label is deleted meanwhile"));
    }

    private static final String PAGE = "<html><head><title>A page about the garden and its many plants</title></head><body>"
            + "<h1>Garden</h1><p>Plants need water.</p><ul><li>Roses</li><li>Tulips</li></ul>"
            + "<p>Then the steps.</p><ol><li>Dig</li><li>Plant</li></ol></body></html>";

    @Test
    public void aSharedLinkReadsThePageWithHeadingsParagraphsAndNumberedOrBulletedLists() throws Exception {
        // The link is mixed with other words; the positive button of the question dialog reads the
        // page.
        String link = serve("/garden.html", PAGE) + "/garden.html";
        MainActivity activity = share("Look " + link);
        press(DialogInterface.BUTTON_POSITIVE);
        // The page title is cut to its first seven words.
        assertEquals("A page about the garden and its", activity.titleText.getText().toString());
        // Headings and paragraphs become blocks separated by a blank line, list items go one per
        // line with a bullet or "1. ", "2. ", and the link follows after a blank line.
        assertEquals("Garden\n\nPlants need water.\n\n\u2022 Roses\n\u2022 Tulips\n\nThen the steps.\n\n1. Dig\n2. Plant\n\n" + link,
                activity.noteText.getText().toString());
        menu(activity, R.id.action_save);
        assertTrue(ScreenDriver.inDatabase(activity, "A page about the garden and its").getText().endsWith(link));
    }

    @Test
    public void keepingTheTextOrAPageWithoutTextOrAnUnreadablePageGiveTheSharedText() throws Exception {
        String site = serve("/empty.html", "<html><head><title>Empty</title></head><body><p></p></body></html>");
        String text = "Shared words before the link " + site + "/empty.html";
        MainActivity kept = share(text);
        // Negative keeps the shared text as it is; with only six words, it serves whole as the
        // title.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text, kept.noteText.getText().toString());
        assertEquals("Shared words before the link " + site + "/empty.html", kept.titleText.getText().toString());

        MainActivity empty = share(text);
        // A page whose body has no text gives a toast and leaves the shared text in the note.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Text could not be read ...", ShadowToast.getTextOfLatestToast());
        assertEquals(text, empty.noteText.getText().toString());

        MainActivity missing = share("See " + site + "/gone.html");
        // A 404 from the server gives the read-error toast, and the shared text is kept.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error reading test: ReadUrl:"));
        assertEquals("See " + site + "/gone.html", missing.noteText.getText().toString());

        MainActivity cancelled = share("See " + site + "/gone.html");
        // The neutral button closes the activity.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void aLongPageIsCutWithTheLengthWarning() throws Exception {
        StringBuilder page = new StringBuilder("<html><head><title>Long</title></head><body>");
        // Enough paragraphs that the page text has to be cut.
        for (int i = 0; i < 300; i++) {
            page.append("<p>Paragraph number ").append(i).append(" with some words in it.</p>");
        }
        String link = serve("/long.html", page + "</body></html>") + "/long.html";
        MainActivity activity = share(link);
        press(DialogInterface.BUTTON_POSITIVE);
        // The note holds maxTextLength characters of page text, three more characters and the
        // link, and the length warning is shown.
        assertEquals(activity.maxTextLength + 3 + link.length(), activity.noteText.length());
        assertEquals(activity.lengthWarning, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anOpenedFileIsCaptionedByItsNameAndContentByItsFirstWords() throws Exception {
        // The title comes from the file name, not from the file's text.
        File file = File.createTempFile("shopping", ".txt");
        Files.write(file.toPath(), "Milk\nBread\n".getBytes(StandardCharsets.ISO_8859_1));
        MainActivity fromFile = ScreenDriver.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertEquals(file.getName(), fromFile.titleText.getText().toString());
        assertEquals("Milk\nBread\n", fromFile.noteText.getText().toString());
        menu(fromFile, R.id.action_save);
        assertEquals("Milk\nBread\n", ScreenDriver.inDatabase(fromFile, file.getName()).getText());

        Uri content = Uri.parse("content://files.example/doc/7");
        String words = "Caf\u00e9 one two three four five six seven eight";
        // The content URI's stream is registered before the view intent starts. With no file name,
        // the title is the first seven words of the text, é included.
        shadowOf(ScreenDriver.start().getContentResolver()).registerInputStream(content,
                new ByteArrayInputStream(words.getBytes(StandardCharsets.ISO_8859_1)));
        MainActivity fromContent = ScreenDriver.start(new Intent(Intent.ACTION_VIEW, content));
        assertEquals("Caf\u00e9 one two three four five six", fromContent.titleText.getText().toString());
    }

    @Test
    public void aFileOverTheLimitIsCutWithTheWarningAndAMissingFileCloses() throws Exception {
        File file = File.createTempFile("long", ".txt");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            text.append("Line number ").append(i).append('\n');
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.ISO_8859_1));
        MainActivity activity = ScreenDriver.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // The cut text is maxTextLength plus two characters long.
        assertEquals(activity.maxTextLength + 2, activity.noteText.length());
        assertEquals(activity.lengthWarning, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        // A path that does not exist gives the file-error toast and closes the activity.
        MainActivity missing = ScreenDriver.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file + ".gone"))));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error reading file: "));
        assertTrue(missing.isFinishing());
    }

    @Test
    public void aBeamCarriesTitleAndTextAndABeamedNoteOpensAsANewNote() {
        // Both the hardware flag and the system feature are set, so the activity finds an adapter
        // and registers its push callback.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        MainActivity activity = ScreenDriver.start();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // The callback builds the message; record 0 carries the title and record 1 the note text,
        // under the app's own MIME type.
        NdefMessage message = shadowOf(adapter).getNdefPushMessageCallback().createNdefMessage(null);
        NdefRecord[] records = message.getRecords();
        assertEquals(activity.shownNotes.get(0).getTitle(), new String(records[0].getPayload()));
        assertEquals(activity.noteText.getText().toString(), new String(records[1].getPayload()));
        assertEquals("application/nl.norverio.noteplayer", records[0].toMimeType());

        Intent beamed = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
        // Started with that message, the activity opens a new note; saving it makes three notes,
        // counting the two seeded ones.
        MainActivity received = ScreenDriver.start(beamed);
        assertEquals("NEW", received.viewMode);
        assertEquals(activity.shownNotes.get(0).getTitle(), received.titleText.getText().toString());
        menu(received, R.id.action_save);
        assertEquals(3, received.database.getNoteCount());
    }

    @Test
    public void pastTwentyNotesASharedNoteShowsTheFullVersionDialogInstead() {
        MainActivity main = ScreenDriver.start();
        // Eighteen stored notes plus the two seeded ones make twenty.
        for (int i = 2; i < 20; i++) {
            ScreenDriver.stored(main, "Note " + i, "Text", 0);
        }
        MainActivity shared = share("One more note");
        // At twenty notes, saving shows the full-version dialog instead and the count stays at 20;
        // the dialog's buy button opens GeneralPreferences.
        menu(shared, R.id.action_save);
        assertEquals(20, shared.database.getNoteCount());
        ((Button) dialog().findViewById(R.id.btnBuy)).performClick();
        assertEquals(GeneralPreferences.class.getName(),
                shadowOf(shared).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = share("One more note");
        menu(again, R.id.action_save);
        // The negative button of that dialog closes the activity without saving.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertEquals(20, again.database.getNoteCount());
    }
}
