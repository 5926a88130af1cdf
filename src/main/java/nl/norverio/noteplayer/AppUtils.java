package nl.norverio.noteplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the main screen and the settings: backup files, dialogs, text sizes
 * and the intents that leave the app.
 */
public class AppUtils {

    /** First line of every backup file; parseBackupFile refuses a file without it. */
    static final String BACKUP_FORMAT = "noteplayer-backup";

    /** The folder backup files are written to and listed from. */
    static File backupDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "backup");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the labels and notes, with every field the database keeps for them, to a new file in
     * the backup folder. Returns {"OK", file name, path} or {error text, "", ""}.
     */
    public static String[] writeBackup(Context context, ArrayList<Label> labels, ArrayList<Note> notes, boolean export) {
        String name = (export ? "export_" : "backup_")
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        File file = new File(backupDir(context), name);
        try {
            JSONArray labelArray = new JSONArray();
            for (Label label : labels) {
                labelArray.put(new JSONObject().put("id", label.getId()).put("name", label.getName())
                        .put("color", label.getColor()));
            }
            JSONArray noteArray = new JSONArray();
            for (Note note : notes) {
                noteArray.put(new JSONObject().put("id", note.getNoteId()).put("labelid", note.getLabelId())
                        .put("labelname", note.getLabelName()).put("labelcolor", note.getLabelColor())
                        .put("title", note.getTitle()).put("text", note.getText())
                        .put("creationdate", note.getCreationDate()).put("modificationdate", note.getDate())
                        .put("pinned", note.getPinned()));
            }
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(BACKUP_FORMAT + "\n");
            out.write(new JSONObject().put("labels", labelArray).put("notes", noteArray).toString(1));
            out.close();
            return new String[] {"OK", name, file.getAbsolutePath()};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[] {"Error in writeBackup: " + e.getMessage(), "", ""};
        }
    }

    /** The first n words of the text, joined by single spaces. */
    public static String truncateWords(String text, int n) {
        String[] words = text.trim().split("\\s+");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length && i < n; i++) {
            result.append(i == 0 ? "" : " ").append(words[i]);
        }
        return result.toString();
    }

    public static void showMessageDialog(Activity activity, String screenType, String message, String title,
                                         boolean darkTheme) {
        AlertDialog dialog = new AlertDialog.Builder(activity, darkTheme
                ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title).setMessage(message).setPositiveButton("Ok", null).create();
        dialog.show();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSizeFor("LABELNAME", screenType));
        }
    }

    /** Default size in dip of a note title, a label name or the note text on this screen type. */
    public static int getTextSizeFor(String item, String screenType) {
        boolean tablet = "TABLET".equals(screenType);
        if (item.equals("NOTETITLE")) {
            return tablet ? 20 : 18;
        } else if (item.equals("LABELNAME")) {
            return tablet ? 18 : 16;
        }
        return tablet ? 22 : 18;
    }

    /** Offers the backup file to the apps that take a shared file. */
    public static void shareBackup(Activity activity, String name, String path) {
        Uri uri = FileProvider.getUriForFile(activity, "nl.norverio.noteplayer.files", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "Note Player backup " + name);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, "Share backup"));
    }

    public static void sendFeedbackEmail(Activity activity, String appVersion, String screenType) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:android@mail.example"));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Note Player " + appVersion);
        mail.putExtra(Intent.EXTRA_TEXT, "\n\nApp version: " + appVersion + "\nScreen: " + screenType
                + "\nAndroid: " + Build.VERSION.RELEASE + "\nDevice: " + Build.MODEL);
        try {
            activity.startActivity(mail);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found...", Toast.LENGTH_LONG).show();
        }
    }

    public static void showFullVersionDialog(Activity activity, String screenType, boolean darkTheme) {
        showMessageDialog(activity, screenType, "Thank you for upgrading! The full version has no limit on the number of notes.",
                "Full version", darkTheme);
    }
}
