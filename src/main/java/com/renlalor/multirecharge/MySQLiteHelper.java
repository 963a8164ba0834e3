/*
 * Creates and versions the app's SQLite database, multirecharge.db. Its one table,
 * tbl_gcm_message, holds an autoincrement id plus four text columns for each received push
 * message.
 */
package com.renlalor.multirecharge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds the received push messages in tbl_gcm_message.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "multirecharge.db";
    /**
     * Raising this number makes the next open run onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_gcm_message (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date_time TEXT, message TEXT, title TEXT, sender TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table deletes every stored message on any upgrade.
        db.execSQL("DROP TABLE IF EXISTS tbl_gcm_message");
        onCreate(db);
    }
}
