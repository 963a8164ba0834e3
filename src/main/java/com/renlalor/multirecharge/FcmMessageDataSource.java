/*
 * Stores, lists and deletes received messages in the SQLite table tbl_gcm_message through
 * MySQLiteHelper. open() must run before any other method, because database stays null until it
 * does, and close() shuts the helper.
 */
package com.renlalor.multirecharge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FcmMessageDataSource {

    private static final String tag = "FcmMessageDataSource";

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Order matters: cursorToGcmMessage reads these columns by position 0 to 4.
     */
    private String[] allColumns = { "id",
            "date_time", "message","title",
            "sender" };

    public FcmMessageDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        dbHelper.onOpen(database);
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The parameter order is sender then title, which differs from the column order in allColumns.
     */
    public void save(String dateTime, String message, String sender,String title) {
        Log.e("GCMDATA SOURCE","in save()");
        ContentValues values = new ContentValues();
        values.put("date_time", dateTime);
        values.put("message", message);
        values.put("sender", sender);
        values.put("title", title);
        database.insert("tbl_gcm_message", null, values);
    }
    public void deleteall()
    {
    	database.delete("tbl_gcm_message", null, null);
    }
    
    public void delete(String beforeDate) {
        Log.i(tag, "delete:beforeDate:" + beforeDate);
        // Both sides go through SQLite's datetime(), so stored and given values need a format it
        // parses, such as YYYY-MM-DD HH:MM:SS; an unparseable value yields NULL and that row is
        // kept.
        database.delete("tbl_gcm_message", " datetime(date_time) < datetime(?)", new String[] { beforeDate });
    }
    
    
    public void deletemsg(int idd) {
        Log.i(tag, "delete:message:" + idd);
        database.delete("tbl_gcm_message", "id="+idd, null);
    }

    public List<FcmMessage> get(String num) {
        List<FcmMessage> messages = new ArrayList<>();

        // Newest rows come first by descending id, and num is the LIMIT clause, for example "20"
        // returns at most twenty rows.
        Cursor cursor = database.query("tbl_gcm_message",
                allColumns, null, null, null, null, "id DESC", num);
        cursor.moveToFirst();

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {
            FcmMessage message = cursorToGcmMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
           
        }

        cursor.close();

        return messages;
    }

    private FcmMessage cursorToGcmMessage(Cursor cursor) {
        FcmMessage message = new FcmMessage();
        message.setId(cursor.getInt(0));
        message.setDateTime(cursor.getString(1));
        message.setMessage(cursor.getString(2));
        message.setTitle(cursor.getString(3));
        message.setSender(cursor.getString(4));
        return message;
    }
}
