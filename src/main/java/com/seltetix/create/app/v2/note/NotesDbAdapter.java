package com.seltetix.create.app.v2.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes kept on the device: a SQLite table of rows with _id, title, body and date.
 */
public class NotesDbAdapter {

    /**
     * The schema is the CREATE TABLE in open(); COLUMNS and the column names in values() must
     * match it.
     */
    private static final String TABLE = "notes";
    private static final String[] COLUMNS = {"_id", "title", "body", "date"};

    private final Context context;
    private SQLiteDatabase db;

    public NotesDbAdapter(Context context) {
        this.context = context;
    }

    /** Opens the notes database, creating its table the first time. */
    public NotesDbAdapter open() {
        // Call open() before any other method, because db stays null until then. Each call builds
        // a new helper and opens the database again.
        db = new SQLiteOpenHelper(context, "notes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The key column is named _id, the name Android's CursorAdapter looks for.
                db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, date TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return this;
    }

    /** The new row's id, or -1 when the insert failed. */
    public long createNote(String title, String body, String date) {
        return db.insert(TABLE, null, values(title, body, date));
    }

    public boolean updateNote(int rowId, String title, String body, String date) {
        // True only when a row with this id existed and was changed.
        return db.update(TABLE, values(title, body, date), "_id = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteNote(int rowId) {
        // True only when a row with this id existed and was removed.
        return db.delete(TABLE, "_id = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    /** Every note, oldest first. */
    public Cursor fetchAllNotes() {
        // Ordered by _id, and AUTOINCREMENT ids only grow, so this is insertion order.
        return db.query(TABLE, COLUMNS, null, null, null, null, "_id");
    }

    /** The note with this id, the cursor already on its row. */
    public Cursor fetchNote(int rowId) {
        Cursor cursor = db.query(TABLE, COLUMNS, "_id = ?", new String[]{String.valueOf(rowId)}, null, null, null);
        // With no row for this id, moveToFirst returns false and the cursor is empty. Callers
        // check getCount and close the cursor.
        cursor.moveToFirst();
        return cursor;
    }

    private static ContentValues values(String title, String body, String date) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        values.put("date", date);
        return values;
    }
}
