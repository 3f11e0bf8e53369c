/*
 * Stand-in for the Rubin system app (com.samsung.android.rubin.app): the ContentProvider it serves under
 * each authority the Rubin (Runestone) SDK reads. One instance per authority. Rows are kept per URI as the
 * caller inserted them (one in-memory SQLite table per URI) and query() answers from them with the caller's
 * projection, selection and sort order; call() answers a method with the Bundle the caller put for it and
 * keeps every call it receives (method, arg, extras) for the caller to read.
 */
package standin.rubin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RubinStandInProvider extends ContentProvider {
    public static final String RUBIN_PACKAGE = "com.samsung.android.rubin.app";

    public static final String[] AUTHORITIES = {
            "com.samsung.android.rubin.state",
            "com.samsung.android.rubin.contextinterface",
            "com.samsung.android.rubin.odm",
            "com.samsung.android.rubin.fence",
            "com.samsung.android.rubin.collection",
            "com.samsung.android.rubin.qa",
            "com.samsung.android.rubin.userprofile",
            "com.samsung.android.rubin.context.commutingevent",
            "com.samsung.android.rubin.context.cookingevent",
            "com.samsung.android.rubin.context.drivingevent",
            "com.samsung.android.rubin.context.placeevent",
            "com.samsung.android.rubin.context.refreshingevent",
            "com.samsung.android.rubin.context.sleepevent",
            "com.samsung.android.rubin.context.smombie",
            "com.samsung.android.rubin.context.tpocontext",
            "com.samsung.android.rubin.context.tripevent",
            "com.samsung.android.rubin.persona.calendareventpattern",
            "com.samsung.android.rubin.persona.commutingpattern",
            "com.samsung.android.rubin.persona.general.generic",
            "com.samsung.android.rubin.persona.general.preferredcontent",
            "com.samsung.android.rubin.persona.placepattern",
            "com.samsung.android.rubin.persona.preferredapps",
            "com.samsung.android.rubin.persona.preferredcontacts",
            "com.samsung.android.rubin.persona.preferreddevice",
            "com.samsung.android.rubin.persona.preferredmusic",
            "com.samsung.android.rubin.persona.preferredplaces",
            "com.samsung.android.rubin.persona.preferredsettings",
            "com.samsung.android.rubin.persona.preferredvalues",
            "com.samsung.android.rubin.persona.preferredwebs",
            "com.samsung.android.rubin.persona.searchrecommendation",
            "com.samsung.android.rubin.persona.sleeppattern",
    };

    private SQLiteDatabase db;
    private final Map<String, Bundle> callResults = new HashMap<>();
    private final List<Bundle> calls = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    // opened on the first insert: an authority nobody writes to holds no tables
    private SQLiteDatabase db() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
        }
        return db;
    }

    /** The Bundle call(method, ...) answers with. */
    public void putCallResult(String method, Bundle result) {
        callResults.put(method, result);
    }

    /** The calls received so far, each as {method, arg, extras}. */
    public List<Bundle> getCalls() {
        return calls;
    }

    private static String table(Uri uri) {
        return "\"" + uri.buildUpon().clearQuery().build() + "\"";
    }

    private Set<String> columns(String table) {
        Set<String> columns = new HashSet<>();
        if (db == null) {
            return columns;
        }
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return columns;
    }

    // the column type that makes selection arguments compare as the stored values do
    private static String affinity(Object value) {
        if (value instanceof Float || value instanceof Double) return "REAL";
        if (value instanceof Number || value instanceof Boolean) return "INTEGER";
        return value instanceof byte[] ? "BLOB" : "TEXT";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = columns(table);
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key + " " + affinity(values.get(key)));
            }
        }
        long id = db.insertOrThrow(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, uri));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (columns(table).isEmpty()) {
            return new MatrixCursor(projection != null ? projection : new String[0]);
        }
        // arguments without a selection (e.g. phone numbers to recommend for) select nothing in SQL
        return db.query(table, projection, selection, TextUtils.isEmpty(selection) ? null : selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle received = new Bundle();
        received.putString("method", method);
        received.putString("arg", arg);
        received.putBundle("extras", extras);
        calls.add(received);
        Bundle result = callResults.get(method);
        return result != null ? new Bundle(result) : null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return columns(table(uri)).isEmpty() ? 0 : db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return columns(table(uri)).isEmpty() ? 0 : db.update(table(uri), values, selection, selectionArgs);
    }
}
