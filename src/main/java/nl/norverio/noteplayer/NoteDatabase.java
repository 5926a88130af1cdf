/*
 * SQLite store for labels and notes, in two tables linked by notes.lbl_id, with foreign keys
 * switched on for writable connections. The read and write methods each open a connection and
 * close it before returning. They report failure through a returned string or a status or
 * description field instead of throwing. initDatabase seeds default content. doRestore replaces
 * everything in one transaction and remaps label ids, while doRestoreOne merges a single imported
 * note by title. Across all methods, a Note label id of 0 means no label and is stored as NULL.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class NoteDatabase extends SQLiteOpenHelper {
    Context context;
    public NoteDatabase(Context context) {
        // Schema version 1. Opening with a higher version runs onUpgrade, which discards all data.
        super(context, "noteplayer.db", null, 1);
        this.context = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create tables and index
        db.execSQL("create table labels(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, colorcode TEXT, colorfont TEXT);");
        // With foreign keys on, a label row still referenced by a note cannot be deleted. That is
        // why deleteLabel clears lbl_id on the label's notes first. The ind_ flags default to 0
        // because the insert values never set them.
        db.execSQL("create table notes(_id INTEGER PRIMARY KEY AUTOINCREMENT, lbl_id INTEGER REFERENCES labels(_id), title TEXT, notetext TEXT, textsize INTEGER, fontname TEXT, position INTEGER, creationdate DATETIME, modificationdate DATETIME, ind_deleted INTEGER DEFAULT 0, ind_hidden INTEGER DEFAULT 0, ind_pinned INTEGER DEFAULT 0);");
        // Serves the lbl_id lookups in deleteLabel and the join in getNotes.
        db.execSQL("create index ix_notes_lbl_id on notes(lbl_id);");
    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign key enforcement off by default and sets it per connection, so it
        // is switched on at every open. Read-only connections never write and skip it.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: every version change drops all notes and labels and recreates empty
        // tables. Notes are dropped first because they reference labels.
        db.execSQL("DROP TABLE IF EXISTS notes;");
        db.execSQL("DROP TABLE IF EXISTS labels;");
        onCreate(db);
    }

    /**
     * Wipes both tables, then inserts DefaultContent's labels followed by its notes. The progress
     * dialog is set to 14 times the count of earlier records, so records 1, 2 and 7 set 0, 14 and
     * 84. There is no transaction, so rows written before a failure stay in place. On failure the
     * error text is returned and the initdatabase preference is left unchanged.
     */
    public String initDatabase(SharedPreferences prefs, ProgressDialog pd) {
        Label lbl;
        Note nte;
        // Stays 0 when there are no default labels. The notes then get label id 0, which
        // NoteToValues stores as NULL.
        Long lblCurrentId = 0L;
        int progress = 0;
        int increment = 14;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // clear all records from tables
            db.delete("notes", null, null);
            db.delete("labels", null, null);
            // write default labels and notes
            DefaultContent defaultContent = new DefaultContent();
            ArrayList<Label> defaultLabels = defaultContent.getLabels();
            for (int i = 0; i < defaultLabels.size(); i++) {
                lbl = defaultLabels.get(i);
                lbl = insertLabel(lbl);
                if ( i == 0) {
                    lblCurrentId = lbl.getId(); // id of first label in list
                }
                pd.setProgress(progress * increment);
                progress = progress + 1;
            }
            ArrayList<Note> defaultNotes = defaultContent.getNotes();
            for (int i = 0; i < defaultNotes.size(); i++) {
                nte = defaultNotes.get(i);
                nte.setLabelId(lblCurrentId); // default notes get the first label
                nte = insertNote(nte);
                pd.setProgress(progress * increment);
                progress = progress + 1;
            }
            // commit writes synchronously. The flag is cleared only after every default record was
            // inserted without an exception.
            prefs.edit().putBoolean("initdatabase", false).commit();
            db.close();
            return "OK";
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return "Error in initDatabase: " + e.getMessage();
        }
    }
    /**
     * Writes title, text, pinned flag, label (0 becomes NULL) and a new modification time to the
     * row with the record's id. The same time is copied into the record. Creation date is left
     * alone. An id matching no row updates nothing and still reports OK.
     */
    public Note updateNote(Note record) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Timestamps are stored as local-time text in this pattern, for example 2-digit month
            // and 24-hour clock.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            String currentdate = dateformat.format(date);
            ContentValues cv = new ContentValues();
            cv.put("title", record.getTitle());
            cv.put("notetext", record.getText());
            cv.put("modificationdate", dateformat.format(date));
            if ( record.getLabelId() == 0 ) {
                cv.putNull("lbl_id");
            } else {
                cv.put("lbl_id", record.getLabelId());
            }
            cv.put("ind_pinned", record.getPinned());
            db.update("notes", cv,"_id = " + record.getNoteId(),null);
            record.setDate(currentdate);
            record.setStatus("OK");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            record.setStatus("Error in updateNote: " + e.getMessage());
        }
        return record;
    }
    /**
     * An id matching no row deletes nothing and still returns OK.
     */
    public String deleteNote(Long noteId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete("notes", "_id = " + noteId, null);
            db.close();
            return "OK";
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return "Error in deleteNote: " + e.getMessage();
        }
    }
    /**
     * Inserts the note and copies the new row id into the record. A rejected row gives an error
     * status.
     */
    public Note insertNote(Note record) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            String currentdate = dateformat.format(date);
            Long id = db.insertOrThrow("notes", null, NoteToValues(record, currentdate));
            record.setNoteId(id);
            // Creation date and date are set to the current time even when NoteToValues stored the record's
            // own dates.
            record.setCreationDate(currentdate);
            record.setDate(currentdate);
            record.setStatus("OK");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            record.setStatus("Error in insertNote: " + e.getMessage());
            db.close();
        }
        return record;
    }
    /**
     * Writes only name and colorcode for the row with the record's id. OK or the error text goes
     * into the record's description.
     */
    public Label updateLabel(Label record) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("name", record.getName());
            cv.put("colorcode", record.getColor());
            db.update("labels", cv,"_id = " + record.getId(),null);
            record.setDescription("OK");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            record.setDescription("Error in updateLabel: " + e.getMessage());
        }
        return record;
    }
    /**
     * notecount comes from the caller and only decides whether referencing notes are unlabeled
     * before the label row is deleted.
     */
    public String deleteLabel(Long labelid, int notecount) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // For a non-zero count, every note carrying this label is first set to no label.
            if (notecount != 0 ) {
                // Each loop pass runs the same update, which sets lbl_id to NULL on every note
                // with this label at once. The cursor only drives the loop.
                Cursor cursor = db.rawQuery("SELECT * FROM notes WHERE lbl_id = " + labelid, null);
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    ContentValues cv = new ContentValues();
                    cv.putNull("lbl_id");
                    db.update("notes", cv, "lbl_id =" + labelid, null);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // Once referencing notes are unlabeled, the foreign key no longer blocks this delete.
            db.delete("labels", "_id = " + labelid, null);
            db.close();
            return "OK";
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return "Error in deleteLabel: " + e.getMessage();
        }
    }
    /**
     * Returns all labels sorted by name. Id, name and colorcode are read from columns 0 to 2 of
     * SELECT *, which follow the create order _id, name, colorcode, colorfont. On error it returns
     * what was read so far, possibly nothing.
     */
    public ArrayList getLabels() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Label> labels = new ArrayList<Label>();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM labels ORDER BY name ASC",null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Label label = new Label();
                label.setId(cursor.getLong(0));
                label.setName(cursor.getString(1));
                label.setColor(cursor.getString(2));
                labels.add(label);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return labels;
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
        return labels;
    }
    /**
     * Returns every note, with no ORDER BY and no filter on ind_deleted or ind_hidden. The LEFT
     * JOIN keeps notes without a label. For those, the label name and color columns come back
     * null.
     */
    public ArrayList getNotes() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Note> notes = new ArrayList<Note>();
        try {
            Cursor cursor = db.rawQuery("SELECT notes._id, notes.lbl_id, notes.title, notes.notetext, notes.creationdate, notes.modificationdate, notes.ind_pinned, labels.name, labels.colorcode  FROM notes LEFT JOIN labels ON notes.lbl_id = labels._id",null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Note note = new Note();
                note.setNoteId(cursor.getLong(0));
                note.setLabelId(cursor.getLong(1));
                note.setTitle(cursor.getString(2));
                note.setText(cursor.getString(3));
                note.setCreationDate(cursor.getString(4));
                note.setDate(cursor.getString(5));
                note.setPinned(cursor.getInt(6));
                // A null name means the join found no label, so the note is shown under
                // "Unlabeled".
                if (cursor.getString(7) != null) {
                    note.setLabelName(cursor.getString(7));
                } else {
                    note.setLabelName("Unlabeled");
                }
                note.setLabelColor(cursor.getString(8));
                note.setSelected(false);
                notes.add(note);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return notes;
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
        return notes;
    }
    // check if a note with this title already exists
    public Note findNoteByTitle(String title) {
        SQLiteDatabase db = this.getReadableDatabase();
        Note record = new Note();
        record.setStatus("NOTFOUND");
        try {
            // Exact, parameter-bound title match. If several rows share the title, only the first
            // row is used. Status stays NOTFOUND, becomes FOUND, or carries the error text.
            Cursor cursor = db.rawQuery("SELECT _id, title, modificationdate FROM notes WHERE title = ?", new String[] { title });
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                record.setNoteId(cursor.getLong(0));
                record.setTitle(cursor.getString(1));
                record.setDate(cursor.getString(2));
                record.setStatus("FOUND");
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            record.setStatus("Error in findNoteByTitle: " + e.getMessage());
        }
        return record;
    }
    /**
     * Unlike insertNote, this uses insert, which reports a rejected row by returning -1 instead of
     * throwing. That -1 is stored as the id while the description reads OK.
     */
    public Label insertLabel(Label record) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Long id = db.insert("labels", null, labelToValues(record));
            record.setId(id);
            record.setDescription("OK");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            record.setDescription("Error in insertLabel: " + e.getMessage());
            db.close();
        }
        return record;
    }
    /**
     * Counts every note row, including any flagged deleted or hidden. Returns 0 when the query
     * fails.
     */
    public int getNoteCount() {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM notes", null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
        return count;
    }

    /**
     * Replaces all labels and notes with the given lists inside one transaction. Any exception
     * rolls everything back, and the message names the label or note title being written. Labels
     * are inserted in ascending old-id order and receive new ids. Example: a label saved with id 5
     * and inserted as id 1 causes every note with label id 5 to be rewritten to 1 before the notes
     * are inserted.
     */
    public String doRestore(ArrayList<Label> labels, ArrayList<Note> notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strCurrent = "";
        try {
            db.beginTransaction();
            db.delete("notes", null, null);
            db.delete("labels", null, null);
            // reset auto-increment counters for labels and notes
            try {
                ContentValues cv = new ContentValues();
                cv.put("SEQ" , 0);
                // Setting SEQ to 0 in sqlite_sequence makes both AUTOINCREMENT tables number new
                // rows from 1 again. A failure here is only logged and the restore carries on.
                db.update("sqlite_sequence", cv, null, null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            Collections.sort(labels, new LabelIdComparator(this));
            for (int i = 0; i < labels.size(); i++) {
                Long lblImportId = labels.get(i).getId();
                strCurrent = labels.get(i).getName();
                Long lblInsertId = db.insert("labels", null, labelToValues(labels.get(i)));
                // match id's of inserted notes against label id's
                for (int i2 = 0; i2 < notes.size(); i2++) {
                    if (notes.get(i2).getLabelId() == lblImportId) {
                        notes.get(i2).setLabelId(lblInsertId);
                    }
                }
            }
            for (int i = 0; i < notes.size(); i++) {
                strCurrent = notes.get(i).getTitle();
                // A null currentdate leaves missing dates NULL. insertOrThrow makes one rejected
                // note abort and roll back the whole restore.
                db.insertOrThrow("notes", null, NoteToValues(notes.get(i), null));
            }
            db.setTransactionSuccessful();
            // Because the transaction was marked successful, ending it commits the writes.
            db.endTransaction();
            db.close();
            return "OK";
        } catch (Exception e) {
            e.printStackTrace();
            // The transaction was not marked successful, so ending it rolls back every delete and
            // insert.
            db.endTransaction();
            db.close();
            return "Error in doRestore: " + e.getMessage() + "\nRecord: " + strCurrent;
        }
    }
    /**
     * Merges one imported note. If result's status is FOUND, the value findNoteByTitle sets on a
     * match, that row's title, text, modification date and label are overwritten. Otherwise a new
     * row is inserted. Returns UPDATE, INSERT or the error text.
     */
    public String doRestoreOne(Note result, Note importnote) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strResult = "";
        try {
            // The imported label id belongs to another database, so the label is matched by name.
            // If no label has that name, the note becomes unlabeled. A label id of 0 or a null
            // name skips the lookup.
            if (importnote.getLabelId() != 0L && importnote.getLabelName() != null) {
                Cursor cursor = db.rawQuery("SELECT _id FROM labels WHERE name = ?", new String[]{importnote.getLabelName()});
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    importnote.setLabelId(cursor.getLong(0));
                } else {
                    importnote.setLabelId(0L);
                }
                cursor.close();
            }
            if (result.getStatus().equals("FOUND")) {
                ContentValues cv = new ContentValues();
                cv.put("title", importnote.getTitle());
                cv.put("notetext", importnote.getText());
                cv.put("modificationdate", importnote.getDate());
                if (importnote.getLabelId() == 0 ) {
                    cv.putNull("lbl_id");
                } else {
                    cv.put("lbl_id", importnote.getLabelId());
                }
                db.update("notes", cv, "_id = " + result.getNoteId(), null);
                strResult = "UPDATE";
            } else {
                // insert does not throw on a rejected row, so INSERT is still reported in that
                // case.
                db.insert("notes", null, NoteToValues(importnote, null));
                strResult = "INSERT";
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            strResult = "Error in doRestoreOne: " + e.getMessage();
        }
        return strResult;
    }
    /**
     * Only name and colorcode are mapped, so colorfont stays NULL on inserted labels.
     */
    public ContentValues labelToValues(Label record) {
        ContentValues cv = new ContentValues();
        cv.put("name", record.getName());
        cv.put("colorcode", record.getColor());
        return cv;
    }
    /**
     * A null title or text becomes an empty string, and label id 0 becomes NULL. CreationDate
     * fills creationdate and Date fills modificationdate, each falling back to currentdate, which may be
     * null. ind_pinned is not written, so inserted notes get its default 0.
     */
    public ContentValues NoteToValues(Note record, String currentdate) {
        ContentValues cv = new ContentValues();
        if (record.getLabelId() == 0) {
            cv.putNull("lbl_id");
        } else {
            cv.put("lbl_id", record.getLabelId());
        }
        if (record.getTitle() == null) {
            cv.put("title", "");
        } else {
            cv.put("title", record.getTitle());
        }
        if (record.getText() == null) {
            cv.put("notetext", "");
        } else {
            cv.put("notetext", record.getText());
        }
        if (record.getCreationDate() == null) {
            cv.put("creationdate", currentdate);
        } else {
            cv.put("creationdate", record.getCreationDate());
        }
        if (record.getDate() == null) {
            cv.put("modificationdate", currentdate);
        } else {
            cv.put("modificationdate", record.getDate());
        }
        return cv;
    }

}
