/*
 * The settings screen builds its preferences from R.xml.settings and gives each clickable one a
 * listener object that calls back into this fragment; the upgrade row is handled in
 * onPreferenceTreeClick instead. Backup runs in BackupTask, and showBackupResult reports the
 * outcome using the labels and notes fields. Restore is a chain of dialogs. showRestoreList lists
 * the backup folder, and a tap sets restoreFile and starts RestoreFileTask. parseBackupFile fills
 * labels and notes from that file, then showRestoreOptions and showRestoreConfirm lead to
 * ConfirmActionListener. The fields restoreFile, selectedFileIndex, selectedNoteIndex and
 * restoreListDialog carry each choice to the next step, so each step needs the one before it to
 * have set them.
 */
package nl.norverio.noteplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import nl.norverio.billing.util.BillingHelper;

/**
 * The settings screen: upgrade, split characters, speech and wireless settings, feedback, and
 * backup and restore of all labels and notes.
 */
public class BackupSettingsFragment extends PreferenceFragment implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    SharedPreferences prefs;
    ProgressDialog progressDialog;
    NoteDatabase dataHelper;
    /**
     * parseBackupFile replaces both lists with new ones read from the chosen file; the restore
     * dialogs and showBackupResult read their sizes and items.
     */
    ArrayList<Label> labels = new ArrayList<Label>();
    ArrayList<Note> notes = new ArrayList<Note>();
    /**
     * Set by a tap or a long press in the file list before anything reads it; parseBackupFile,
     * showRestoreOptions and showRestoreConfirm all use it.
     */
    File restoreFile;
    /**
     * fileNames and filePaths are filled in step, so index i of either matches row i of the file
     * list.
     */
    ArrayList<String> fileNames = new ArrayList<String>();
    ArrayList<String> filePaths = new ArrayList<String>();
    int selectedFileIndex;
    ArrayAdapter<String> fileAdapter;
    /**
     * First holds the file list dialog; onClick cancels that and stores the note chooser dialog
     * here instead.
     */
    AlertDialog restoreListDialog;
    /**
     * Index into notes of the note picked for a single restore; showRestoreConfirm reads it for a
     * note that is not found.
     */
    int selectedNoteIndex;
    String screenType;
    boolean darkTheme;
    /**
     * Stays "" when the package lookup below fails, and is then sent as such in the feedback
     * email.
     */
    String appVersion = "";
    PreferenceCategory generalCategory;
    Preference upgradePref;
    BillingHelper billing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        dataHelper = new NoteDatabase(getActivity());
        darkTheme = prefs.getBoolean("darktheme", false);
        // A smallest width of 600dp or more counts as a tablet; AppUtils uses the value to pick
        // text sizes.
        screenType = getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "TABLET" : "PHONE";
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        billing = new BillingHelper(getActivity());
        generalCategory = (PreferenceCategory) findPreference("general");
        upgradePref = findPreference("upgrade");
        // Once the full version is recorded, the upgrade row is removed, so onPreferenceTreeClick
        // can no longer receive it.
        if (prefs.getBoolean("fullversion", false)) {
            generalCategory.removePreference(upgradePref);
        }
        // Each listener keeps this fragment so it can reach its fields and methods when its
        // preference is clicked.
        findPreference("splitcharacters").setOnPreferenceClickListener(new SplitCharsClickListener(this));
        findPreference("ttssettings").setOnPreferenceClickListener(new TtsSettingsClickListener(this));
        findPreference("wireless").setOnPreferenceClickListener(new WirelessClickListener(this));
        findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("backup").setOnPreferenceClickListener(new BackupClickListener(this));
        findPreference("restore").setOnPreferenceClickListener(new RestoreClickListener(this));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // The upgrade row has no click listener of its own. It is caught here and starts the
        // purchase with request code 10001, and returning true skips the default handling.
        if (preference == upgradePref) {
            billing.launchPurchase(getActivity(), "noteplayer.full_version", 10001, new PurchaseListener(this), "");
            return true;
        }
        return super.onPreferenceTreeClick(screen, preference);
    }

    void showBackupDialog() {
        new BackupTask(this).execute(new Void[0]);
    }

    void showBackupResult(String[] results) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Backup");
        // results has the form AppUtils.writeBackup returns: "OK" first and the path third, or
        // otherwise the error text first.
        if (results[0].equals("OK")) {
            // The counts come from this fragment's labels and notes fields, so those must hold
            // what was written.
            builder.setMessage("Backup is ready with " + labels.size() + " labels and " + notes.size()
                    + " notes in file:\n" + results[2]).setPositiveButton("Close", new CloseClickListener(this));
        } else {
            builder.setMessage(results[0] + "\n\n" + getString(R.string.databaseerror))
                    .setPositiveButton("Ok", new DismissClickListener(this));
        }
        builder.show();
    }

    /** Lists the backup files, newest first: a tap reads one, a long press offers to delete it. */
    void showRestoreList() {
        // Both lists are cleared first, so opening the list again does not append to the old
        // listing.
        fileNames.clear();
        filePaths.clear();
        File[] files = AppUtils.backupDir(getActivity()).listFiles();
        // Reverse path order puts a later timestamp first among files with the same prefix.
        // Because "export_" sorts after "backup_", all export files come before backup files.
        Arrays.sort(files, Collections.reverseOrder());
        for (File file : files) {
            fileNames.add(file.getName());
            filePaths.add(file.getAbsolutePath());
        }
        fileAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, fileNames);
        ListView list = new ListView(getActivity());
        list.setAdapter(fileAdapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        // An empty folder still opens the dialog, with a title saying no files were found.
        restoreListDialog = new AlertDialog.Builder(getActivity()).setTitle(fileNames.isEmpty()
                ? "No backup files found" : "Choose a backup file").setView(list).setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedFileIndex = position;
        // restoreFile must be set before the task starts, because RestoreFileTask reads it.
        restoreFile = new File(filePaths.get(position));
        new RestoreFileTask(this).execute(new Void[0]);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no tap is handled after it.
        selectedFileIndex = position;
        restoreFile = new File(filePaths.get(position));
        // A delete needs no note; showRestoreConfirm chooses its message from the action.
        showRestoreConfirm("DELETE", null);
        return true;
    }

    /** Reads restoreFile into labels and notes. Returns "OK" or what is wrong with the file. */
    String parseBackupFile() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(restoreFile), "UTF-8"));
            StringBuilder content = new StringBuilder();
            String line = in.readLine();
            // The first line must equal the marker exactly. An empty file gives a null line and is
            // refused here too.
            if (!AppUtils.BACKUP_FORMAT.equals(line)) {
                in.close();
                return "The file " + restoreFile.getName() + " is not a Note Player backup.";
            }
            // The remaining lines are joined with newlines and parsed as one JSON object.
            while ((line = in.readLine()) != null) {
                content.append(line).append('\n');
            }
            in.close();
            JSONObject backup = new JSONObject(content.toString());
            // getJSONArray throws when the key is missing, which ends in the catch branch and
            // returns the error text.
            JSONArray labelArray = backup.getJSONArray("labels");
            JSONArray noteArray = backup.getJSONArray("notes");
            // The field is given a new list rather than cleared, so a list obtained earlier keeps
            // its old items.
            labels = new ArrayList<Label>();
            for (int i = 0; i < labelArray.length(); i++) {
                JSONObject item = labelArray.getJSONObject(i);
                Label label = new Label();
                // Numeric fields use getLong and getInt, which throw when missing. Text fields go
                // through text(), which gives null instead.
                label.setId(item.getLong("id"));
                label.setName(text(item, "name"));
                label.setColor(text(item, "color"));
                labels.add(label);
            }
            notes = new ArrayList<Note>();
            for (int i = 0; i < noteArray.length(); i++) {
                JSONObject item = noteArray.getJSONObject(i);
                Note note = new Note();
                note.setNoteId(item.getLong("id"));
                note.setLabelId(item.getLong("labelid"));
                note.setLabelName(text(item, "labelname"));
                note.setLabelColor(text(item, "labelcolor"));
                note.setTitle(text(item, "title"));
                note.setText(text(item, "text"));
                note.setCreationDate(text(item, "creationdate"));
                note.setDate(text(item, "modificationdate"));
                note.setPinned(item.getInt("pinned"));
                notes.add(note);
            }
            return "OK";
        } catch (Exception e) {
            e.printStackTrace();
            return "Error reading backup file: " + e.getMessage();
        }
    }

    private static String text(JSONObject item, String key) throws Exception {
        // isNull is true both for a JSON null and for a missing key. writeBackup's put drops keys
        // whose value is null, so a note with no label color comes back with null.
        return item.isNull(key) ? null : item.getString(key);
    }

    void showRestoreOptions() {
        // The fragment handles both buttons in onClick; Cancel has no listener and only closes the
        // dialog.
        new AlertDialog.Builder(getActivity()).setTitle("Restore")
                .setMessage(restoreFile.getName() + " holds " + labels.size() + " labels and " + notes.size() + " notes.")
                .setPositiveButton("Restore all", this).setNeutralButton("Restore one note", this)
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel has a null listener, so only the positive and neutral buttons reach here, and the
        // else branch is "Restore one note".
        if (which == DialogInterface.BUTTON_POSITIVE) {
            showRestoreConfirm("RESTOREALL", null);
        } else {
            restoreListDialog.cancel();
            // notes is sorted by the saved sort setting (default "TITLE") before it is listed, so
            // a list position is also an index into notes.
            Collections.sort(notes, new RestoreNoteComparator(this, prefs.getString("sortsetting", "TITLE")));
            ListView list = new ListView(getActivity());
            list.setAdapter(new RestoreNoteAdapter(getActivity(), notes));
            list.setOnItemClickListener(new NoteSelectListener(this));
            restoreListDialog = new AlertDialog.Builder(getActivity()).setTitle("Choose a note to restore")
                    .setView(list).setNegativeButton("Cancel", null).show();
        }
    }

    void showRestoreConfirm(String action, Note note) {
        String message;
        // Any action other than "DELETE" or "RESTOREALL" is treated as a single note and needs a
        // non-null note; its status "FOUND" means an existing note is replaced.
        if (action.equals("DELETE")) {
            message = "Delete the file " + restoreFile.getName() + "?";
        } else if (action.equals("RESTOREALL")) {
            message = "Replace all notes and labels by the " + notes.size() + " notes and " + labels.size()
                    + " labels of the backup?";
        } else if (note.getStatus().equals("FOUND")) {
            message = "The note \"" + note.getTitle() + "\" exists and will be replaced by the one in the backup.";
        } else {
            // A note that is not found takes its title from notes at selectedNoteIndex, not from
            // the note argument.
            message = "The note \"" + notes.get(selectedNoteIndex).getTitle() + "\" will be added.";
        }
        // ConfirmActionListener receives the action and the note and carries out the step once
        // confirmed.
        new AlertDialog.Builder(getActivity()).setTitle("Restore").setMessage(message)
                .setPositiveButton("Ok", new ConfirmActionListener(this, action, note))
                .setNegativeButton("Cancel", null).show();
    }
}
