/*
 * Writes JSON-described rows into SQLite through the app's helper. save replaces one screen's
 * faults, and insertTables loads a whole config whose keys are table names mapped to arrays of row
 * objects. Both pass each row object to insert, which turns its keys into quoted column names and
 * its values into ContentValues.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Writes JSON rows (column -> value) into the database's tables.
 */
public class ConfigStore {

    /**
     * Replaces the screen's fault rows with one row per object of the check feed.
     */
    public static void save(JSONArray faults, ScreenTab screen) throws JSONException {
        SQLiteDatabase db = HelperFactory.getHelper().getWritableDatabase();
        // Deleting first makes save a replace, so an empty array leaves the screen with no faults.
        db.delete("faults", "id_screen = ?", new String[]{String.valueOf(screen.getId())});
        for (int i = 0; i < faults.length(); i++) {
            JSONObject row = faults.getJSONObject(i);
            // The screen id is written into each row object, which changes the objects in the
            // array passed in.
            row.put("id_screen", screen.getId());
            insert(db, "faults", row);
        }
    }

    /**
     * Inserts a config (table name -> rows) in one transaction.
     */
    public static void insertTables(SQLiteDatabase db, JSONObject config) throws JSONException {
        // Any exception, JSON or SQL, thrown before setTransactionSuccessful makes endTransaction
        // roll back the inserts of every table.
        db.beginTransaction();
        try {
            Iterator<String> tables = config.keys();
            while (tables.hasNext()) {
                String table = tables.next();
                JSONArray rows = config.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    insert(db, table, rows.getJSONObject(i));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one row. Column names are quoted, since some (such as check) are SQL keywords.
     */
    public static void insert(SQLiteDatabase db, String table, JSONObject row) {
        ContentValues values = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String column = "\"" + key + "\"";
            // opt returns the raw value. Nested JSONObject or JSONArray values match no branch, so
            // their column is left out of the row.
            Object value = row.opt(key);
            if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else if (value instanceof Boolean) {
                // Booleans are stored as 1 or 0.
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value == JSONObject.NULL) {
                values.putNull(column);
            }
        }
        // A row the database rejects makes insert return -1 rather than throw, and the callers go
        // on to the next row.
        db.insert(table, null, values);
    }
}
