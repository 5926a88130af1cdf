/*
 * Copies kept data into the app's data directory, starts MainActivity with an intent picked from
 * system properties, reports and draws the result, and copies the data back out, so each run
 * continues from the state the last one left. The copy back runs last, after drawing, so a failure
 * before it leaves the kept data as it was.
 */
package nl.norverio.noteplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the app in Robolectric as Android would, prints what the screen shows and writes a PNG
 * of it to target/start.png. The app's data (database and settings) is kept in target/start-data
 * between starts. -Dstart.send=TEXT hands it shared text or a link, -Dstart.view=PATH a text file.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Path kept = new File("target/start-data").toPath();
        Path data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).toPath();
        // Does nothing on the first run, when target/start-data does not exist yet.
        copy(kept, data);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // start.send wins when both properties are set; with neither, the plain main intent is
        // used.
        if (System.getProperty("start.send") != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, System.getProperty("start.send"));
        } else if (System.getProperty("start.view") != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(System.getProperty("start.view"))));
        }
        // Runs AsyncTasks on the calling thread, so loading has finished by the time setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The shadow engine does not report readiness by itself, so success is delivered here
        // before the looper runs.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("View: " + activity.viewMode + (activity.launchMode.equals("SEND") ? " (shared)" : ""));
        for (Note note : activity.shownNotes) {
            System.out.println("  " + note.getTitle() + "  [" + note.getLabelName() + ", " + note.getDate() + "]");
        }
        if (!activity.viewMode.equals("LIST")) {
            System.out.println("Note: " + activity.titleText.getText() + "\n" + activity.noteText.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; with the native graphics mode, drawing gives real
        // pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
        copy(data, kept);
    }

    private static void copy(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The walk starts with from itself, whose relative name is empty, so to is created
                // as well.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else if (!file.getFileName().toString().endsWith("-journal")) {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
