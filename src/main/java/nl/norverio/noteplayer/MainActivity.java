/*
 * Keeps every loaded note in allNotes and the ones on screen in shownNotes, filtered by label or
 * search and sorted by NoteComparator; selectedNoteIndex points into shownNotes. viewMode ("LIST",
 * "FULL", "EDIT", "NEW") decides which views and menu items show, and the methods that change it
 * then call updateLayout. Most work is passed to listener and task objects that keep this activity
 * and call back into its fields, for example DeleteNoteTask then deleteNote. Speech splits the
 * note text into start and end offsets, speaks one chunk at a time through TextToSpeech and
 * highlights it. The fullVersion flag decides whether saveNote applies the note limit.
 */
package nl.norverio.noteplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.norverio.billing.util.BillingHelper;
import nl.norverio.billing.util.InventoryQueryListener;
import nl.norverio.billing.util.PurchaseFinishedListener;

/**
 * The main screen: the note list, the drawer with the labels, the note view and editor with the
 * speech player. Started from the launcher, or with shared text, a text file or an NFC message
 * ("SEND" mode: a new note is made and the screen closes once it is saved).
 */
public class MainActivity extends ActionBarActivity implements OnLabelEditListener {

    /**
     * Without the full version, saveNote refuses a new note once the database holds this many:
     * with 20 notes stored, the 21st is refused.
     */
    static final int NOTE_LIMIT = 20;

    ListView notesList;
    ListView labelList;
    DrawerLayout drawerLayout;
    View drawerPanel;
    TextView selectAllNotesView;
    TextView messageView;
    EditText noteText;
    View inputPlayLayout;
    Button playButton;
    SeekBar progressBar;
    SearchView searchView;
    View notePanel;
    View editBar;
    EditText titleText;
    Button labelButton;
    CheckBox pinBox;
    NoteDrawerToggle drawerToggle;

    NoteDatabase database;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    /**
     * shownNotes holds the same Note objects as allNotes, so a change to a shown note is seen in
     * both lists.
     */
    ArrayList<Note> allNotes = new ArrayList<Note>();
    /**
     * The adapter was given this list, so it is only cleared and refilled in place, never
     * replaced.
     */
    final ArrayList<Note> shownNotes = new ArrayList<Note>();
    ArrayList<Label> labels;
    NoteAdapter noteAdapter;
    LabelAdapter labelAdapter;
    Label selectedLabel;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    TextToSpeech tts;
    AudioFocusListener audioFocusListener;
    /**
     * Each entry is {start, end} into chunkedText, with end exclusive.
     */
    ArrayList<int[]> textChunks = new ArrayList<int[]>();
    BillingHelper billing;
    PurchaseFinishedListener purchaseCallback;
    InventoryQueryListener billingCallback;

    /**
     * Becomes "SEND" when the screen was started with shared text, a text file or an NFC message.
     */
    String launchMode = "MAIN";
    String viewMode = "LIST";
    String labelFilter = "ALL";
    String sortSetting;
    String tapListPreview;
    String tapFullList;
    String screenType;
    String orientation;
    String labelColor;
    String chunkedText;
    String searchQuery;
    String playState = "play";
    String buyLabel;
    String databaseError;
    String lengthWarning;
    String ttsText;
    boolean initDatabase;
    boolean darkTheme;
    boolean showPreview;
    boolean searchMode;
    boolean labelCleared;
    boolean pinChanged;
    boolean selectingChunk;
    boolean scrollWhilePlaying;
    boolean speechStopped;
    boolean fullVersion;
    boolean billingReady;
    /**
     * Index into shownNotes of the note shown, edited or deleted. filterNotes and deleteNote set
     * it back to 0.
     */
    int selectedNoteIndex;
    int currentNoteIndex;
    /**
     * Index into labels of the label open in the edit dialog; deleteLabel removes the label at
     * this index.
     */
    int dialogLabelIndex;
    int noteLabelIndex;
    /**
     * Label id chosen in the editor; 0 means no label.
     */
    long noteLabelId;
    /**
     * Set by confirmDeleteLabel and passed to the database delete by DeleteLabelTask.
     */
    int labelUsageCount;
    int savedOrientation;
    int chunkIndex;
    int maxTextLength = 10000;
    int textSize;
    /**
     * Rate and pitch are kept as percents where 100 is normal. The float values divide by 100, so
     * 150 becomes 1.5f.
     */
    int speechRate;
    int pitch;
    float speechRateValue;
    float pitchValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView for the views to take
        // it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        darkTheme = prefs.getBoolean("darktheme", false);
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        screenType = getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "TABLET" : "PHONE";
        // On tablets the note panel stays beside the list in LIST mode as a preview (see
        // updateLayout).
        showPreview = screenType.equals("TABLET");
        orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "L" : "P";
        databaseError = getString(R.string.databaseerror);
        lengthWarning = getString(R.string.lengthwarning);
        ttsText = getString(R.string.ttstext);
        readSettings();
        initDatabase = prefs.getBoolean("initdatabase", true);
        // With no saved size, the note text defaults to 22dip on a tablet and 18dip on a phone.
        textSize = prefs.getInt("textsizedp", AppUtils.getTextSizeFor("NOTETEXT", screenType));
        speechRate = prefs.getInt("speechrate", 100);
        speechRateValue = (float) speechRate / 100;
        pitch = prefs.getInt("pitch", 100);
        pitchValue = (float) pitch / 100;

        notesList = (ListView) findViewById(R.id.notesList);
        labelList = (ListView) findViewById(R.id.labelList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerPanel = findViewById(R.id.drawerPanel);
        selectAllNotesView = (TextView) findViewById(R.id.selectAllNotes);
        messageView = (TextView) findViewById(R.id.messageView);
        noteText = (EditText) findViewById(R.id.noteText);
        inputPlayLayout = findViewById(R.id.inputPlayLayout);
        playButton = (Button) findViewById(R.id.playButton);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        notePanel = findViewById(R.id.notePanel);
        editBar = findViewById(R.id.editBar);
        titleText = (EditText) findViewById(R.id.titleText);
        labelButton = (Button) findViewById(R.id.labelButton);
        pinBox = (CheckBox) findViewById(R.id.pinBox);
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // The adapter is built on shownNotes, so filterNotes and sortNotes only need to notify it.
        database = new NoteDatabase(this);
        noteAdapter = new NoteAdapter(this, shownNotes, screenType, darkTheme);
        notesList.setAdapter(noteAdapter);
        notesList.setOnItemClickListener(new NoteListItemClickListener(this));
        selectAllNotesView.setOnClickListener(new ShowAllNotesListener(this));
        findViewById(R.id.selectUnlabeled).setOnClickListener(new ShowUnlabeledListener(this));
        drawerToggle = new NoteDrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Two detectors on the note text, one for confirmed single taps and one for single taps,
        // so a double tap can be told apart.
        noteText.setOnTouchListener(new GestureTouchListener(this,
                new GestureDetector(this, new SingleTapConfirmedGestureListener(this)),
                new GestureDetector(this, new SingleTapGestureListener(this))));
        noteText.getViewTreeObserver().addOnScrollChangedListener(new ScrollSpeechListener(this));

        // TtsInitListener is called back once the speech engine has started; speech cannot play
        // before then.
        tts = new TextToSpeech(this, new TtsInitListener(this));
        audioFocusListener = new AudioFocusListener(this);
        billing = new BillingHelper(this);
        purchaseCallback = new FullVersionPurchaseListener(this);
        billingCallback = new FullVersionQueryListener(this);
        // Setup runs asynchronously; FullVersionSetupListener queries the inventory only when it
        // succeeds.
        billing.startSetup(new FullVersionSetupListener(this));
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            try {
                nfcAdapter.setNdefPushMessageCallback(new NfcMessageCallback(this), this);
            } catch (UnsupportedOperationException e) {
                // beaming is gone from newer Android versions
                e.printStackTrace();
            }
        }
        // The views are set for viewMode before the notes load, and takeIntent runs last so a
        // shared note can switch to the editor.
        updateLayout();
        loadNotes();
        takeIntent(getIntent());
    }

    /** Text shared with the app, a text file opened with it or a beamed note becomes a new note. */
    void takeIntent(Intent intent) {
        // String.valueOf turns a missing action into "null", so a launch with no action matches no
        // branch instead of throwing.
        String action = String.valueOf(intent.getAction());
        if (action.equals(Intent.ACTION_SEND)) {
            launchMode = "SEND";
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Only the first http or https link, up to the next whitespace, is offered for
            // reading.
            Matcher link = Pattern.compile("https?://\\S+").matcher(text);
            if (link.find()) {
                new AlertDialog.Builder(this).setTitle("Shared link")
                        .setMessage("Read the text of the web page " + link.group() + "?")
                        .setPositiveButton("Read page", new ReadWebPageListener(this, link.group(), text, text))
                        .setNegativeButton("Keep text", new ImportConfirmListener(this, text, text))
                        .setNeutralButton("Cancel", new FinishOnSendListener(this)).show();
            } else {
                // Plain shared text opens the editor with its first seven words as the title.
                newNote(AppUtils.truncateWords(text, 7), text);
            }
        } else if (action.equals(Intent.ACTION_VIEW)) {
            launchMode = "SEND";
            new ReadTextFileTask(this).execute(new Uri[] {intent.getData()});
        } else if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            launchMode = "SEND";
            Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
            // The first record's payload becomes the title and the second the text, decoded with
            // the platform default charset.
            newNote(new String(records[0].getPayload()), new String(records[1].getPayload()));
        }
    }

    void readSettings() {
        // Read again in onResume, so changes made on the settings screens take effect when the
        // user comes back.
        sortSetting = prefs.getString("sortsetting", "MODDATEDESC");
        tapListPreview = prefs.getString("taplistpreview", "STDT");
        tapFullList = prefs.getString("tapfulllist", "STDT");
        fullVersion = prefs.getBoolean("fullversion", false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        readSettings();
        // A theme change rebuilds the activity; the rest of onResume then runs in the new
        // instance.
        if (prefs.getBoolean("darktheme", false) != darkTheme) {
            recreate();
            return;
        }
        // A "J" in ttssettings asks for a new speech engine. The flag is set back to "N" first, so
        // the engine is rebuilt only once.
        if ("J".equals(prefs.getString("ttssettings", ""))) {
            prefs.edit().putString("ttssettings", "N").commit();
            tts.shutdown();
            tts = new TextToSpeech(this, new TtsInitListener(this));
        }
        // Load again when a shared note was saved or notes were restored meanwhile.
        if (prefs.getBoolean("aftershare", false) || "J".equals(prefs.getString("restore", ""))) {
            loadNotes();
        } else {
            // Without a reload, the list is only sorted again, since the sort setting may have
            // changed.
            sortNotes();
        }
    }

    /** Loads the labels and notes; a reload other screens asked for is then done. */
    void loadNotes() {
        // Both reload flags are cleared before loading, so the next onResume does not load again.
        prefs.edit().putBoolean("aftershare", false).putString("restore", "N").commit();
        new InitDatabaseTask(this).execute(new Void[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSpeechOnPause();
    }

    @Override
    protected void onDestroy() {
        // Shutting down the engine releases it; the activity keeps no other speech resources.
        tts.shutdown();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        } else {
            navigateBack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuExpandListener(this));
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // An open drawer counts as mode "DRAWER", and then only the new-label item shows.
        String mode = drawerLayout.isDrawerOpen(drawerPanel) ? "DRAWER" : viewMode;
        boolean list = mode.equals("LIST");
        // Edit and delete need a note to act on, shown in LIST or FULL mode.
        boolean note = (list || mode.equals("FULL")) && !shownNotes.isEmpty();
        boolean editing = mode.equals("EDIT") || mode.equals("NEW");
        menu.findItem(R.id.action_search).setVisible(list);
        menu.findItem(R.id.action_new).setVisible(list);
        menu.findItem(R.id.action_edit).setVisible(note);
        menu.findItem(R.id.action_delete).setVisible(note);
        menu.findItem(R.id.action_save).setVisible(editing);
        menu.findItem(R.id.action_newlabel).setVisible(mode.equals("DRAWER"));
        menu.findItem(R.id.action_speech).setVisible(!mode.equals("DRAWER"));
        menu.findItem(R.id.action_textsize).setVisible(!mode.equals("DRAWER"));
        menu.findItem(R.id.action_export).setVisible(list && note);
        menu.findItem(R.id.action_share).setVisible(list);
        menu.findItem(R.id.action_visual).setVisible(list);
        menu.findItem(R.id.action_settings).setVisible(list);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first; its item is then consumed.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // searchMode is set only when the search is opened from the list.
            searchMode = viewMode.equals("LIST");
        } else if (id == R.id.action_new) {
            newNote("", "");
        } else if (id == R.id.action_edit) {
            editNote();
        } else if (id == R.id.action_save) {
            // The same Save item inserts in NEW mode and updates in EDIT mode.
            if (viewMode.equals("NEW")) {
                saveNote();
            } else {
                updateNote();
            }
        } else if (id == R.id.action_delete) {
            // The title shown in the dialog is that of the selected note;
            // NoteDeleteConfirmListener acts on it.
            new AlertDialog.Builder(this).setTitle("Delete note")
                    .setMessage("Delete the note \"" + shownNotes.get(selectedNoteIndex).getTitle() + "\"?")
                    .setPositiveButton("Delete", new NoteDeleteConfirmListener(this))
                    .setNegativeButton("Cancel", new DialogDismissListener(this)).show();
        } else if (id == R.id.action_newlabel) {
            showLabelDialog(null);
        } else if (id == R.id.action_speech) {
            showSpeechDialog();
        } else if (id == R.id.action_textsize) {
            showTextSizeDialog();
        } else if (id == R.id.action_export) {
            new ExportNotesTask(this).execute(new Void[0]);
        } else if (id == R.id.action_share) {
            shareBackup();
        } else if (id == R.id.action_visual) {
            startActivity(new Intent(this, VisualPreferences.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, GeneralPreferences.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Shows the notes of one kind: "ALL", "ID" (one label), "UNLABELED" or "SEARCH". */
    void filterNotes(String filter, long labelId, String query) {
        // Every note's selection flag is cleared, so afterwards only the first shown note is
        // selected.
        shownNotes.clear();
        for (Note note : allNotes) {
            note.setSelected(false);
            if (shows(note, filter, labelId, query)) {
                shownNotes.add(note);
            }
        }
        // The "ID" filter needs selectedLabel to be set, because its name becomes the title.
        getSupportActionBar().setTitle(filter.equals("ID") ? selectedLabel.getName() : filter.equals("UNLABELED")
                ? "Unlabeled" : filter.equals("SEARCH") ? "Search: " + query : "All Notes");
        sortNotes();
        // The selection goes back to the top of the new list.
        selectedNoteIndex = 0;
        currentNoteIndex = 0;
        if (!shownNotes.isEmpty()) {
            shownNotes.get(0).setSelected(true);
            notesList.setItemChecked(0, true);
        }
        // Only LIST mode fills the note text. The other modes keep what the editor or the full
        // view holds.
        if (viewMode.equals("LIST")) {
            if (shownNotes.isEmpty()) {
                showEmptyMessage();
            } else {
                messageView.setVisibility(View.GONE);
                inputPlayLayout.setVisibility(View.VISIBLE);
                noteText.setText(shownNotes.get(0).getText());
            }
        }
        noteAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    private static boolean shows(Note note, String filter, long labelId, String query) {
        if (filter.equals("ID")) {
            return note.getLabelId() == labelId;
        } else if (filter.equals("UNLABELED")) {
            return note.getLabelId() == 0;
        } else if (filter.equals("SEARCH")) {
            String q = query.toLowerCase();
            // labelId 0 searches all notes, otherwise only that label's notes. Matching ignores
            // case, so "Milk" finds "buy milk" in the title or the text.
            return (labelId == 0 || note.getLabelId() == labelId)
                    && (note.getTitle().toLowerCase().contains(q) || note.getText().toLowerCase().contains(q));
        }
        // "ALL", and any other filter, shows every note.
        return true;
    }

    void sortNotes() {
        Collections.sort(shownNotes, new NoteComparator(this));
        noteAdapter.notifyDataSetChanged();
    }

    void setupLabelList() {
        // The activity is passed as OnLabelEditListener, so onLabelEdit receives edit taps on
        // label rows.
        labelAdapter = new LabelAdapter(this, labels, screenType, darkTheme, this);
        labelList.setAdapter(labelAdapter);
        labelList.setOnItemClickListener(new LabelItemClickListener(this));
    }

    void setupProgressSeek() {
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // splitText also sets the seek bar's maximum to the last chunk index.
        splitText();
    }

    /** Writes one backup file a day, at the first start of the day, unless switched off. */
    void autoBackup() {
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        // The checks run in order, so the file is written only when backup is on and today's date
        // is not stored. A failed write leaves the date unset, and a later call tries again the
        // same day.
        if (prefs.getBoolean("autobackup", true) && !today.equals(prefs.getString("autobackupdate", ""))
                && AppUtils.writeBackup(this, labels, allNotes, false)[0].equals("OK")) {
            prefs.edit().putString("autobackupdate", today).commit();
        }
    }

    void showEmptyMessage() {
        messageView.setText(R.string.emptymessage);
        messageView.setVisibility(View.VISIBLE);
        inputPlayLayout.setVisibility(View.GONE);
        noteText.setText("");
    }

    /** Shows the views of the view mode: "LIST", "FULL" (one note), "EDIT" or "NEW". */
    void updateLayout() {
        boolean list = viewMode.equals("LIST");
        boolean editing = viewMode.equals("EDIT") || viewMode.equals("NEW");
        notesList.setVisibility(list ? View.VISIBLE : View.GONE);
        // The note panel shows outside LIST mode, and in LIST mode only as the tablet preview.
        notePanel.setVisibility(!list || showPreview ? View.VISIBLE : View.GONE);
        editBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The pin box shows only in EDIT mode; a new note starts unpinned.
        pinBox.setVisibility(viewMode.equals("EDIT") ? View.VISIBLE : View.GONE);
        // noteText is shared by the viewer and the editor, so outside editing it is refilled from
        // the selected note.
        if (!editing && !shownNotes.isEmpty()) {
            noteText.setText(shownNotes.get(selectedNoteIndex).getText());
        }
        if (!editing) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(noteText.getWindowToken(), 0);
        }
        supportInvalidateOptionsMenu();
    }

    /** Back: asks to save changes to a note, leaves the full view or the search, or closes. */
    void navigateBack() {
        if (viewMode.equals("EDIT") || viewMode.equals("NEW")) {
            // Without changes, back does the same as Discard by calling that listener directly
            // with a null dialog.
            if (hasChanges()) {
                new AlertDialog.Builder(this).setTitle("Note").setMessage("Save the changes?")
                        .setPositiveButton("Save", new EditOrNewListener(this, viewMode))
                        .setNegativeButton("Discard", new NewNoteDialogListener(this, viewMode))
                        .setNeutralButton("Cancel", new IgnoreDialogListener(this)).show();
            } else {
                new NewNoteDialogListener(this, viewMode).onClick(null, 0);
            }
        } else if (viewMode.equals("FULL")) {
            viewMode = "LIST";
            updateLayout();
        } else if (searchMode) {
            // Back from a search lists the notes of the current label filter again.
            filterNotes(labelFilter, selectedLabel != null ? selectedLabel.getId() : 0L, null);
        } else {
            finish();
        }
    }

    boolean hasChanges() {
        String title = titleText.getText().toString();
        String text = noteText.getText().toString();
        if (viewMode.equals("NEW")) {
            // For a new note, any typed title or text counts as a change.
            return title.length() > 0 || text.length() > 0;
        }
        Note note = shownNotes.get(selectedNoteIndex);
        // For an edited note, a different title, text, label or pin state counts. A pinned value
        // other than 0 means pinned.
        return !title.equals(note.getTitle()) || !text.equals(note.getText()) || noteLabelId != note.getLabelId()
                || pinBox.isChecked() != (note.getPinned() != 0);
    }

    void newNote(String title, String text) {
        // Speech is stopped and rewound, because the text it was reading is replaced.
        stopSpeech(true);
        viewMode = "NEW";
        titleText.setText(title);
        noteText.setText(text);
        pinBox.setChecked(false);
        noteLabelId = 0;
        // labelCleared starts true, because a new note has no label.
        labelCleared = true;
        setLabelButton(null, null);
        messageView.setVisibility(View.GONE);
        inputPlayLayout.setVisibility(View.VISIBLE);
        updateLayout();
    }

    void editNote() {
        // With no notes shown there is nothing to edit, and the mode is left as it is.
        if (shownNotes.isEmpty()) {
            return;
        }
        stopSpeech(true);
        Note note = shownNotes.get(selectedNoteIndex);
        viewMode = "EDIT";
        titleText.setText(note.getTitle());
        noteText.setText(note.getText());
        pinBox.setChecked(note.getPinned() != 0);
        noteLabelId = note.getLabelId();
        // labelCleared is true only when the note has no label.
        labelCleared = noteLabelId == 0;
        setLabelButton(note.getLabelColor(), note.getLabelName());
        updateLayout();
    }

    /** Gives the note the label picked in the editor, or none. */
    void setNoteLabel(Note note) {
        // The note is reset first, so an id found in no label (0, or a deleted label) leaves it
        // unlabeled. noteLabelId 5 with labels 3 and 5 takes label 5's name and color.
        note.setLabelId(0);
        note.setLabelName("Unlabeled");
        note.setLabelColor(null);
        for (Label label : labels) {
            if (label.getId() == noteLabelId) {
                note.setLabelId(label.getId());
                note.setLabelName(label.getName());
                note.setLabelColor(label.getColor());
            }
        }
    }

    /** Saves the new note, unless the lite version's limit of notes is reached. */
    void saveNote() {
        // The limit counts the notes in the database, not the shown ones, so a filter does not
        // change it.
        if (!fullVersion && database.getNoteCount() >= NOTE_LIMIT) {
            showFullVersionLimit();
            return;
        }
        Note note = new Note();
        note.setTitle(titleText.getText().toString());
        note.setText(noteText.getText().toString());
        setNoteLabel(note);
        // The screen goes back to the list before InsertNoteTask has stored the note.
        viewMode = "LIST";
        updateLayout();
        new InsertNoteTask(this).execute(new Note[] {note});
    }

    void updateNote() {
        Note note = shownNotes.get(selectedNoteIndex);
        int pinned = pinBox.isChecked() ? 1 : 0;
        // Records whether the pin changed, for the update that follows.
        pinChanged = pinned != note.getPinned();
        // The shown Note object is changed in place, so both lists hold the new values before the
        // database write ends.
        note.setTitle(titleText.getText().toString());
        note.setText(noteText.getText().toString());
        note.setPinned(pinned);
        setNoteLabel(note);
        viewMode = "LIST";
        updateLayout();
        new UpdateNoteTask(this).execute(new Note[] {note});
    }

    /** Drops the deleted note, the selected one, from both lists. */
    void deleteNote() {
        // remove on shownNotes returns the removed note, and that same object is then removed from
        // allNotes.
        allNotes.remove(shownNotes.remove(selectedNoteIndex));
        // After a delete the first remaining note is selected.
        selectedNoteIndex = 0;
        currentNoteIndex = 0;
        if (shownNotes.isEmpty()) {
            showEmptyMessage();
        } else {
            shownNotes.get(0).setSelected(true);
            notesList.setItemChecked(0, true);
            noteText.setText(shownNotes.get(0).getText());
        }
        noteAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    /** Drops the deleted label from the drawer; its notes become unlabeled. */
    void deleteLabel() {
        // dialogLabelIndex must still point at the deleted label when this runs after the fade.
        Label label = labels.remove(dialogLabelIndex);
        labelAdapter.notifyDataSetChanged();
        // Notes in memory lose the label here, to match the database delete DeleteLabelTask has
        // already done.
        for (Note note : allNotes) {
            if (note.getLabelId() == label.getId()) {
                note.setLabelId(0);
                note.setLabelName("Unlabeled");
                note.setLabelColor(null);
            }
        }
        // If the list was filtered by this label, it falls back to all notes.
        if (selectedLabel != null && selectedLabel.getId() == label.getId()) {
            selectedLabel = null;
            labelFilter = "ALL";
            filterNotes(labelFilter, 0L, null);
        }
        noteAdapter.notifyDataSetChanged();
    }

    void confirmDeleteLabel() {
        Label label = labels.get(dialogLabelIndex);
        // Counts the notes using the label; three such notes give "It is on 3 notes". The count is
        // also passed on to the database delete.
        labelUsageCount = 0;
        for (Note note : allNotes) {
            if (note.getLabelId() == label.getId()) {
                labelUsageCount++;
            }
        }
        new AlertDialog.Builder(this).setTitle("Delete label")
                .setMessage("Delete the label \"" + label.getName() + "\"? It is on " + labelUsageCount
                        + " notes, which will keep no label.")
                .setPositiveButton("Delete", new LabelDeleteConfirmListener(this, label.getId()))
                .setNegativeButton("Cancel", new DialogCancelListener(this)).show();
    }

    @Override
    public void onLabelEdit(int position) {
        // Stored so that a later delete or save refers to this row.
        dialogLabelIndex = position;
        showLabelDialog(labels.get(position));
    }

    /** The dialog for a new label (null) or for editing one. */
    void showLabelDialog(Label label) {
        View view = getLayoutInflater().inflate(R.layout.labeldialog, null);
        EditText input = (EditText) view.findViewById(R.id.etLabelName);
        Button preview = (Button) view.findViewById(R.id.btnPreview);
        GridView grid = (GridView) view.findViewById(R.id.gridColors);
        ColorPickerAdapter colors = new ColorPickerAdapter(this, textSize);
        grid.setAdapter(colors);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
        if (label == null) {
            // A new label starts with the picker's first color.
            labelColor = colors.colorHexes[0];
            input.addTextChangedListener(new FirstLetterWatcher(this, preview));
            grid.setOnItemClickListener(new ColorPickListener(this, preview));
            builder.setTitle("New label").setPositiveButton("Save", new NewItemSaveListener(this, input))
                    .setNegativeButton("Cancel", new CancelDialogListener(this));
        } else {
            // An edited label starts with its stored color and name.
            labelColor = label.getColor();
            input.addTextChangedListener(new InitialLetterWatcher(this, preview));
            input.setText(label.getName());
            grid.setOnItemClickListener(new ColorSelectListener(this, preview));
            builder.setTitle("Edit label")
                    .setPositiveButton("Save", new ItemEditSaveListener(this, input, label.getName(), label.getColor()))
                    .setNeutralButton("Delete", new LabelDeleteListener(this, input))
                    .setNegativeButton("Cancel", new CloseDialogListener(this));
        }
        // The preview button shows the current color as a circle.
        preview.setBackgroundDrawable(labelDrawable(labelColor));
        builder.show();
    }

    Drawable labelDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // A null color, as for an unlabeled note, gives a transparent circle with a 2-pixel grey
        // outline.
        if (color != null) {
            drawable.setColor(Color.parseColor(color));
        } else {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(2, Color.GRAY);
        }
        return drawable;
    }

    void setLabelButton(String color, String name) {
        labelButton.setBackgroundDrawable(labelDrawable(color));
        // The button shows the first letter of the name, so "Work" gives "W"; a null or empty name
        // shows nothing.
        labelButton.setText(name != null && name.length() > 0 ? name.substring(0, 1) : "");
    }

    /** The editor's label button: pick a label for the note, the first row clears it. */
    public void onLabelButtonClick(View view) {
        ArrayList<Label> choices = new ArrayList<Label>();
        // A "No label" row sits at position 0, so list position p above 0 is labels index p - 1.
        Label none = new Label();
        none.setName("No label");
        choices.add(none);
        choices.addAll(labels);
        ListView list = new ListView(this);
        list.setAdapter(new LabelSelectAdapter(this, choices, screenType, darkTheme));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Label").setView(list)
                .setNegativeButton("Cancel", new DialogNoopListener(this)).create();
        list.setOnItemClickListener(new ListItemClickListener(this, dialog));
        dialog.show();
    }

    void showFullVersionLimit() {
        View view = getLayoutInflater().inflate(R.layout.fullversion, null);
        Button buy = (Button) view.findViewById(R.id.btnBuy);
        // The price is shown once the inventory query has set buyLabel.
        buy.setText(buyLabel == null ? "Buy full version" : "Buy full version (" + buyLabel + ")");
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Lite version").setView(view)
                .setNegativeButton("Cancel", new FinishIfSendListener(this)).create();
        buy.setOnClickListener(new BuyFullVersionListener(this, dialog));
        dialog.show();
    }

    void shareBackup() {
        File[] files = AppUtils.backupDir(this).listFiles();
        // An empty backup folder shows a message and shares nothing.
        if (files.length == 0) {
            new AlertDialog.Builder(this).setTitle("Share backup").setMessage("There is no backup file yet.")
                    .setPositiveButton("Ok", new NoOpDialogListener(this)).show();
            return;
        }
        // The newest file is chosen by modification time, not by its name.
        File newest = files[0];
        for (File file : files) {
            if (file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        new AlertDialog.Builder(this).setTitle("Share backup").setMessage("Share the file " + newest.getName() + "?")
                .setPositiveButton("Share", new FileChoiceListener(this, newest))
                .setNegativeButton("Cancel", new DismissDialogListener(this)).show();
    }

    NdefRecord createNdefRecord(String mimeType, byte[] payload) {
        // The MIME type is stored as US-ASCII bytes, with an empty record id.
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeType.getBytes(Charset.forName("US-ASCII")),
                new byte[0], payload);
    }

    void showSpeechDialog() {
        View view = getLayoutInflater().inflate(R.layout.speechdialog, null);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        TextView rateText = (TextView) view.findViewById(R.id.tvRate);
        SeekBar rateBar = (SeekBar) view.findViewById(R.id.sbRate);
        TextView pitchText = (TextView) view.findViewById(R.id.tvPitch);
        SeekBar pitchBar = (SeekBar) view.findViewById(R.id.sbPitch);
        TextView volumeText = (TextView) view.findViewById(R.id.tvVolume);
        SeekBar volumeBar = (SeekBar) view.findViewById(R.id.sbVolume);
        // Volume is that of the music stream, the same stream playSpeech asks audio focus for.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The rate and pitch listeners are attached before setProgress, so their labels show the
        // starting values. The volume label is set by hand because its listener is attached later.
        rateBar.setOnSeekBarChangeListener(new SpeechRateSeekListener(this, rateText, rateBar));
        pitchBar.setOnSeekBarChangeListener(new PitchSeekListener(this, pitchText, pitchBar));
        rateBar.setProgress(speechRate);
        pitchBar.setProgress(pitch);
        volumeBar.setProgress(volume);
        volumeText.setText(Integer.toString(volume));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, audioManager, volumeText, volumeBar));
        new AlertDialog.Builder(this).setTitle("Speech").setView(view)
                .setPositiveButton("Ok", new VolumeConfirmListener(this, audioManager, volumeBar))
                .setNegativeButton("Cancel", new RevertSettingsListener(this, volume, audioManager, speechRate, pitch))
                .setNeutralButton("Default", new ResetSpeechDefaultsListener(this)).show();
    }

    void showTextSizeDialog() {
        View view = getLayoutInflater().inflate(R.layout.textsizedialog, null);
        TextView sizeLabel = (TextView) view.findViewById(R.id.tvTextSize);
        SeekBar sizeBar = (SeekBar) view.findViewById(R.id.sbTextSize);
        // The seek bar value is the text size in dip; the Large and Small buttons set 26 and 14.
        sizeBar.setProgress(textSize);
        sizeLabel.setText(Integer.toString(textSize));
        sizeBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this, sizeLabel));
        new AlertDialog.Builder(this).setTitle("Text size").setView(view)
                .setPositiveButton("Large", new TextSizeChoiceListener(this, 26))
                .setNegativeButton("Small", new TextSizeChoiceListener(this, 14))
                .setNeutralButton("Default", new ResetTextSizeListener(this)).show();
    }

    /** Taps in the preview or the full view: a single tap opens or leaves the note, a double tap edits it. */
    void handleTap(String tap) {
        // A double tap always edits. A single tap switches between the list and the full view of
        // the note.
        if (tap.equals("DOUBLE")) {
            editNote();
        } else if (viewMode.equals("FULL")) {
            navigateBack();
        } else if (viewMode.equals("LIST")) {
            viewMode = "FULL";
            updateLayout();
        }
    }

    /** The play button: plays or pauses, once the keyboard is out of the way. */
    public void onPlayButtonClick(View view) {
        // An inactive play button shows the speech message instead of playing.
        if (!playButton.isActivated()) {
            new AlertDialog.Builder(this).setTitle("Speech").setMessage(ttsText)
                    .setPositiveButton("Ok", new TtsMessageListener(this)).show();
        } else if (noteText.hasFocus()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(noteText.getWindowToken(), 0);
            // The 300 ms delay gives the keyboard time to close before the action runs.
            playButton.postDelayed(new ButtonActionAltRunnable(this), 300);
        } else {
            playButton.post(new ButtonActionRunnable(this));
        }
    }

    /** Speaks the text from the chunk at chunkIndex on; the play button pauses while it speaks. */
    void playSpeech(String source) {
        // The button pauses speech that is running without rewinding, so playing again resumes at
        // chunkIndex.
        if (source.equals("BUTTON") && playState.equals("pause")) {
            stopSpeech(false);
            return;
        }
        // The text is split again only when it differs from the text last split.
        if (!noteText.getText().toString().equals(chunkedText)) {
            splitText();
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        playState = "pause";
        setPlayButtonBackground(playState);
        // The chunk is highlighted before it is spoken.
        selectChunk(chunkIndex, source);
        speakChunk();
    }

    /** Speaks one chunk; the last one is tagged "done", the others "play". */
    void speakChunk() {
        int[] chunk = textChunks.get(chunkIndex);
        HashMap<String, String> params = new HashMap<String, String>();
        // The last chunk is tagged "done" so the completion listener can tell the end: with 4
        // chunks, index 3 is "done". QUEUE_FLUSH drops anything still queued.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, chunkIndex == textChunks.size() - 1 ? "done" : "play");
        tts.speak(chunkedText.substring(chunk[0], chunk[1]), TextToSpeech.QUEUE_FLUSH, params);
    }

    /** Cuts the text after each sentence end, line end and split character of the settings. */
    void splitText() {
        String text = noteText.getText().toString();
        // Spaces are removed from the setting, so a space never splits. The default gives
        // ".\n!?:;".
        String splitChars = ".\n" + prefs.getString("splitcharacters", "!?:; ").replace(" ", "");
        textChunks = new ArrayList<int[]>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // A chunk ends at each split character and at the last character. "Hi. Go!" gives
            // {0,3} for "Hi." and {4,7} for "Go!".
            if (splitChars.indexOf(text.charAt(i)) >= 0 || i == text.length() - 1) {
                // Leading whitespace is skipped, so the highlight starts at the text; chunks of
                // only whitespace are dropped.
                while (start < i && Character.isWhitespace(text.charAt(start))) {
                    start++;
                }
                if (text.substring(start, i + 1).trim().length() > 0) {
                    textChunks.add(new int[] {start, i + 1});
                }
                start = i + 1;
            }
        }
        if (textChunks.isEmpty()) {
            // Empty text or text with only whitespace still gets one chunk covering the whole
            // text, so chunk 0 always exists.
            textChunks.add(new int[] {0, text.length()});
        }
        chunkedText = text;
        progressBar.setMax(textChunks.size() - 1);
        // A chunkIndex past the new chunks goes back to the start.
        if (chunkIndex >= textChunks.size()) {
            chunkIndex = 0;
        }
    }

    /** Highlights a chunk by selecting it, and moves the progress bar to it. */
    void selectChunk(int index, String source) {
        // A chunk that ends beyond the current text, left from an older split, is not selected.
        if (index >= textChunks.size() || textChunks.get(index)[1] > noteText.length()) {
            return;
        }
        // Marks the selection as moved by speech. ClearBusyRunnable is posted to run after the
        // selection change has been handled.
        selectingChunk = true;
        noteText.setSelection(textChunks.get(index)[0], textChunks.get(index)[1]);
        progressBar.setProgress(index);
        noteText.post(new ClearBusyRunnable(this));
    }

    void stopSpeech(boolean rewind) {
        // The engine is stopped only while it speaks. speechStopped marks that the stop was asked
        // for.
        if (playState.equals("pause")) {
            speechStopped = true;
            tts.stop();
        }
        playState = "play";
        setPlayButtonBackground(playState);
        if (rewind) {
            chunkIndex = 0;
            progressBar.setProgress(0);
        }
    }

    void stopSpeechOnPause() {
        stopSpeech(false);
    }

    void setUtteranceListener() {
        tts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this));
    }

    void setPlayButtonBackground(String state) {
        // playState "pause" means speech is running, so the button offers Pause.
        boolean speaking = state.equals("pause");
        playButton.setBackgroundResource(speaking ? R.drawable.btn_pause : R.drawable.btn_play);
        playButton.setText(speaking ? "Pause" : "Play");
    }
}
