/*
 * Wraps SQLiteOpenHelper behind a private constructor, so the only way to build one is init, which
 * stores it in a static field.
 */
package com.seltetix.create.app.v2.kontakt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * Opens the app's database file (CreateAppApplication.DATABASE_NAME at DATABASE_VERSION).
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, CreateAppApplication.DATABASE_NAME, null, CreateAppApplication.DATABASE_VERSION);
    }

    /**
     * Each call makes a new helper and replaces the stored one. SQLiteOpenHelper opens no file
     * until a database is first requested from it.
     */
    public static void init(Context context) {
        instance = new DatabaseManager(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
