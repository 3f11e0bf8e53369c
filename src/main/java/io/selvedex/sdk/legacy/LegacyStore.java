/*
 * Opens the V1 database read-write at construction if the file exists and keeps it in database.
 * Every read method checks database for null first, so when the file is missing or cannot be
 * opened they return false or null instead of failing.
 */
package io.selvedex.sdk.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.selvedex.sdk.component.AbxLog;

import java.io.File;

import org.json.JSONObject;

/**
 * Reader of the V1 SDK database (tables string_store and events), when it exists.
 */
public final class LegacyStore {
    public static final String DATABASE_NAME = "abx_v1.db";

    public final Context context;
    public SQLiteDatabase database;

    public LegacyStore(Context context) {
        this.context = context;
        File file = context.getDatabasePath(DATABASE_NAME);
        if (file.exists()) {
            try {
                // If opening fails, a warning is logged and database stays null.
                database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                AbxLog.w(e, true);
            }
        }
    }

    public boolean isLegacyDatabaseExists() {
        if (database == null) {
            return false;
        }
        // Returns true if at least one of string_store or events exists; a query error is treated
        // as no legacy data.
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('string_store', 'events')", null)) {
            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        }
    }

    public String getString(String key) {
        if (database == null) {
            return null;
        }
        // key is bound as an argument. A missing row, a missing table or any other query error
        // gives null.
        try (Cursor cursor = database.rawQuery("SELECT value FROM string_store WHERE key = ?", new String[]{key})) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } catch (Exception e) {
            AbxLog.w(e, true);
            return null;
        }
    }

    /**
     * A V1 event as stored keeps the V2 event layout.
     */
    public static JSONObject convertEvent(JSONObject v1Event) {
        // Returns the same object unchanged, without copying it.
        return v1Event;
    }
}
