/*
 * Local SQLite store for action history rows in ActionHistory.db, at schema version 1.
 * saveActionHistory upserts rows keyed by HistoryId. The two query methods read rows newest first,
 * optionally filtered by ActionType, and map each to an ActionHistory. getLastServerTimeStamp
 * finds the newest synced row, and insertActionHistory deletes a row. Each call reaches the
 * database through getReadableDatabase or getWritableDatabase, which open it when first needed.
 */
package io.selvedex.sdk.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.selvedex.sdk.domain.model.ActionHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The ActionHistory table (pushes and other actions shown to the user).
 */
public final class ActionHistoryDbHelper extends SQLiteOpenHelper {

    public ActionHistoryDbHelper(Context context) {
        super(context, "ActionHistory.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on HistoryId is what allows CONFLICT_REPLACE in saveActionHistory
        // to overwrite a row. Both flags are stored as 0/1 integers that default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS ActionHistory (HistoryId TEXT UNIQUE, ActionType TEXT ,TimeStamp INT, StepId TEXT, CycleTime TEXT, Contents TEXT, CampaignRevisionNO INT, CampaignId TEXT, GroupCode TEXT, IsServerSynced INT DEFAULT 0, IsRead INT DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored row before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS ActionHistory");
        onCreate(db);
    }

    public void saveActionHistory(String historyId, String actionType, String contents, long timestamp, String campaignId,
                                  int campaignRevisionNo, String stepId, String cycleTime, String groupCode,
                                  boolean isServerSynced, boolean isRead) {
        ContentValues values = new ContentValues();
        values.put("HistoryId", historyId);
        values.put("ActionType", actionType);
        values.put("Contents", contents);
        values.put("TimeStamp", timestamp);
        values.put("CampaignId", campaignId);
        values.put("CampaignRevisionNO", campaignRevisionNo);
        values.put("StepId", stepId);
        values.put("CycleTime", cycleTime);
        values.put("GroupCode", groupCode);
        values.put("IsServerSynced", isServerSynced ? 1 : 0);
        values.put("IsRead", isRead ? 1 : 0);
        // CONFLICT_REPLACE removes any row with the same HistoryId and inserts the new one, so
        // saving the same id twice keeps only the latest values.
        getWritableDatabase().insertWithOnConflict("ActionHistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Newest time stamp of the rows synced with the server, 0 if none.
     */
    public long getLastServerTimeStamp() {
        // The MAX aggregate always returns one row; when no row is synced its value is NULL, which
        // getLong reads as 0.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(TimeStamp) FROM ActionHistory WHERE IsServerSynced = 1", null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : 0L;
        }
    }

    public List<ActionHistory> getActionHistoryRange(int offset, int count, List<String> actionTypes) {
        // count and offset are concatenated into the SQL. With offset 20 and count 10 the query
        // ends in ORDER BY TimeStamp DESC LIMIT 10 OFFSET 20, which gives rows 21 to 30 counting
        // from the newest.
        return query(actionTypes, " ORDER BY TimeStamp DESC LIMIT " + count + " OFFSET " + offset);
    }

    /**
     * Uses the same type filter as getActionHistoryRange but has no LIMIT, so every matching row
     * comes back, newest first.
     */
    public List<ActionHistory> getActionHistoryByIds(List<String> actionTypes) {
        return query(actionTypes, " ORDER BY TimeStamp DESC");
    }

    private List<ActionHistory> query(List<String> actionTypes, String order) {
        StringBuilder where = new StringBuilder();
        String[] args = null;
        // A null or empty type list means no WHERE clause, so rows of every type are returned.
        if (actionTypes != null && !actionTypes.isEmpty()) {
            where.append(" WHERE ActionType IN (");
            // Adds one placeholder per type, so three types give IN (?,?,?). The types are bound
            // as arguments instead of being spliced into the SQL text.
            for (int i = 0; i < actionTypes.size(); i++) {
                where.append(i == 0 ? "?" : ",?");
            }
            where.append(")");
            args = actionTypes.toArray(new String[0]);
        }
        List<ActionHistory> rows = new ArrayList<>();
        // where is either empty or starts with a space, and order also starts with a space, so the
        // joined SQL stays valid.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM ActionHistory" + where + order, args)) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing, and each integer flag maps
                // to true only when it equals 1.
                rows.add(new ActionHistory(
                        cursor.getString(cursor.getColumnIndexOrThrow("HistoryId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ActionType")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Contents")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CampaignId")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CampaignRevisionNO")),
                        cursor.getString(cursor.getColumnIndexOrThrow("StepId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CycleTime")),
                        cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("IsServerSynced")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("IsRead")) == 1));
            }
        }
        return rows;
    }

    /**
     * Removes the entry from the local table (it is deleted on the server afterwards).
     */
    public void insertActionHistory(long timestamp, String historyId) {
        // Deletes the row only when its TimeStamp is at most the given timestamp, so a newer row
        // with the same id is kept. Both arguments are bound as text.
        getWritableDatabase().delete("ActionHistory", "HistoryId = ? AND TimeStamp <= ?",
                new String[]{historyId, String.valueOf(timestamp)});
    }
}
