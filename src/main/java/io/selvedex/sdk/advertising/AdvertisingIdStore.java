/*
 * SQLite helper for scheduled client pushes, one row per EventId in table PushEvent. store writes
 * a row and deletePushEvent removes one, each under this helper's lock and each returning -1 after
 * logging an exception.
 */
package io.selvedex.sdk.advertising;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.selvedex.sdk.component.AbxLog;

/**
 * Store of the scheduled client pushes (table PushEvent).
 */
public final class AdvertisingIdStore extends SQLiteOpenHelper {
    public static AdvertisingIdStore instance;

    public AdvertisingIdStore(Context context) {
        super(context, "AbxPushEvent.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PushEvent (EventId INT PRIMARY KEY, Title TEXT, Text TEXT, Time INT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so pushes stored under the old version are lost.
        db.execSQL("DROP TABLE IF EXISTS PushEvent");
        onCreate(db);
    }

    public synchronized long store(String title, String text, int eventId, long time) {
        try {
            ContentValues values = new ContentValues();
            values.put("EventId", eventId);
            values.put("Title", title);
            values.put("Text", text);
            values.put("Time", time);
            // REPLACE means a second store with the same eventId overwrites the earlier row
            // instead of failing; the return value is the row id.
            return getWritableDatabase().insertWithOnConflict("PushEvent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            AbxLog.e(e, true);
            return -1;
        }
    }

    public synchronized int deletePushEvent(int eventId) {
        try {
            // Returns the number of rows removed, 0 when no push has that id.
            return getWritableDatabase().delete("PushEvent", "EventId = ?", new String[]{String.valueOf(eventId)});
        } catch (Exception e) {
            AbxLog.e(e, true);
            return -1;
        }
    }
}
