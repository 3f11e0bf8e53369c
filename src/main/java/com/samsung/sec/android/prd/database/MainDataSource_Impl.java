/*
 * Supplies the Room implementation for the history database. It builds the open helper whose
 * callback creates, drops, validates and opens the two tables, sets up change tracking on them,
 * empties them on request and lazily creates one shared DAO. On open, Room's helper compares the
 * stored identity hash with IDENTITY_HASH. onValidateSchema must describe the same columns as the
 * CREATE statements, or opening fails.
 */
package com.samsung.sec.android.prd.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.history.HistoryDao;
import app.history.HistoryDaoImpl;

/**
 * MainDataSource 구현 (Room 이 이름으로 찾아 만든다)
 */
public final class MainDataSource_Impl extends MainDataSource {
    /**
     * Written into room_master_table on creation and given to RoomOpenHelper as both the identity
     * and legacy hash; it must change whenever the CREATE statements change, or the hash check
     * will not notice a schema mismatch.
     */
    private static final String IDENTITY_HASH = "7c1f3a5e2b9d4c8e6a0f1b3d5e7a9c2b";

    /**
     * volatile so the double-checked lock in getDao publishes a fully built DAO to other threads.
     */
    private volatile HistoryDao historyDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 3 here must equal the version in MainDataSource's @Database annotation.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL markers must match onValidateSchema exactly;
                // for example, SEQ is INTEGER, not null and primary key position 1 in both places.
                db.execSQL("CREATE TABLE IF NOT EXISTS `push_history` (`SEQ` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RECEIVE_TIME` INTEGER, `SEND_CATEGORY` TEXT, `TITLE` TEXT, `CONTENT` TEXT, `IMG_PATH_ICON` TEXT, `IMG_PATH` TEXT, `BUTTON_TEXT` TEXT, `LANDING_URL` TEXT, `IS_READ` INTEGER, `SUB_CLASS_NAME` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE overwrites the row with id 42 instead of adding a second one, so only
                // one hash is stored.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `push_history`");
                db.execSQL("DROP TABLE IF EXISTS `search_history`");
                // Runs after both drops, so onDestructiveMigration listeners see the tables
                // already gone.
                notifyCallbacks(db, true);
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                notifyCallbacks(db, false);
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Stores the handle and starts the invalidation tracker before user callbacks run,
                // so a callback that queries finds the database ready.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> pushColumns = new HashMap<>(11);
                pushColumns.put("SEQ", new TableInfo.Column("SEQ", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                pushColumns.put("RECEIVE_TIME", new TableInfo.Column("RECEIVE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Eight nullable TEXT columns are built in one loop; with SEQ, RECEIVE_TIME and
                // IS_READ they make the 11 columns sized above.
                for (String text : new String[]{"SEND_CATEGORY", "TITLE", "CONTENT", "IMG_PATH_ICON", "IMG_PATH", "BUTTON_TEXT", "LANDING_URL", "SUB_CLASS_NAME"}) {
                    pushColumns.put(text, new TableInfo.Column(text, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                pushColumns.put("IS_READ", new TableInfo.Column("IS_READ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                RoomOpenHelper.ValidationResult push = validate(db, new TableInfo("push_history", pushColumns,
                        new HashSet<>(0), new HashSet<>(0)));
                // Stops at the first mismatch, so a broken push_history table hides any problem in
                // search_history.
                if (!push.isValid) return push;

                HashMap<String, TableInfo.Column> searchColumns = new HashMap<>(2);
                searchColumns.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                searchColumns.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                return validate(db, new TableInfo("search_history", searchColumns, new HashSet<>(0), new HashSet<>(0)));
            }
        }, IDENTITY_HASH, IDENTITY_HASH);

        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, TableInfo expected) {
        TableInfo existing = TableInfo.read(db, expected.name);
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n"
                    + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    private void notifyCallbacks(SupportSQLiteDatabase db, boolean destructive) {
        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                // true maps to onDestructiveMigration and false to onCreate; with no registered
                // callbacks, nothing happens.
                if (destructive) {
                    callback.onDestructiveMigration(db);
                } else {
                    callback.onCreate(db);
                }
            }
        }
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> shadowTables = new HashMap<>(0);
        final Map<String, java.util.Set<String>> viewTables = new HashMap<>(0);
        // No shadow or view tables; observers are notified after writes to the two tables listed
        // here.
        return new InvalidationTracker(this, shadowTables, viewTables, "push_history", "search_history");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            beginTransaction();
            db.execSQL("DELETE FROM `push_history`");
            db.execSQL("DELETE FROM `search_history`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The full WAL checkpoint and VACUUM run after the transaction ends. SQLite rejects
            // VACUUM inside a transaction, hence the inTransaction check, which matters when this
            // is called within an outer transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HistoryDao getDao() {
        // The unlocked check skips synchronization once the DAO exists, and the second check under
        // the lock stops two threads from each creating one.
        if (historyDao == null) {
            synchronized (this) {
                if (historyDao == null) {
                    historyDao = new HistoryDaoImpl(this);
                }
            }
        }
        return historyDao;
    }
}
