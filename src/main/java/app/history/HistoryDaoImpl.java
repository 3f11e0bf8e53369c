/*
 * Implements the history DAO by binding entity fields to SQLite statements and mapping cursor rows
 * back to entities. Each write runs inside a transaction that commits only when the statement
 * finishes without throwing, and the transaction is ended in a finally block so a failure rolls
 * back. The two bulk deletes reuse compiled statements that are acquired and released on each
 * call. Each read acquires a pooled query, resolves column indexes by name once, builds the list
 * row by row, then closes the cursor and releases the query. The push insert and both push reads
 * all use the same 11 columns.
 */
package app.history;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {
    /**
     * Database that owns every statement below; each public method calls its
     * assertNotSuspendingTransaction before touching the data.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PushHistory> pushInsertionAdapter;
    private final EntityInsertionAdapter<SearchHistory> searchInsertionAdapter;
    private final EntityDeletionOrUpdateAdapter<SearchHistory> searchDeletionAdapter;
    /**
     * Compiled once and shared: acquire hands out the statement and release must follow, which is
     * why both delete methods release in their finally blocks.
     */
    private final SharedSQLiteStatement deleteOldPushStatement;
    private final SharedSQLiteStatement clearSearchStatement;

    /**
     * Builds the adapters and statements eagerly; they only hold SQL and binding logic, so nothing
     * runs against the database here.
     */
    public HistoryDaoImpl(RoomDatabase roomDatabase) {
        super();
        this.db = roomDatabase;
        // Bind positions 1 to 11 must line up with the column list in createQuery; moving a field
        // in one without the other stores values in the wrong columns.
        this.pushInsertionAdapter = new EntityInsertionAdapter<PushHistory>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PushHistory pushHistory) {
                Integer seq = pushHistory.seq;
                if (seq == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, seq.intValue());
                }
                // The Integer is widened to long when bound; the age-based delete compares this
                // value against seconds since the epoch.
                Integer receiveTime = pushHistory.receiveTime;
                if (receiveTime == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, receiveTime.intValue());
                }
                String sendCategory = pushHistory.sendCategory;
                if (sendCategory == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, sendCategory);
                }
                String title = pushHistory.title;
                if (title == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, title);
                }
                String content = pushHistory.content;
                if (content == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, content);
                }
                String imgPathIcon = pushHistory.imgPathIcon;
                if (imgPathIcon == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, imgPathIcon);
                }
                String imgPath = pushHistory.imgPath;
                if (imgPath == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, imgPath);
                }
                String buttonText = pushHistory.buttonText;
                if (buttonText == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, buttonText);
                }
                String landingUrl = pushHistory.landingUrl;
                if (landingUrl == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, landingUrl);
                }
                // IS_READ is stored as 0/1
                Boolean isRead = pushHistory.isRead;
                // Maps the three-state Boolean: true becomes 1, false becomes 0, and null stays
                // NULL rather than defaulting to unread.
                Integer isReadValue;
                if (isRead == null) {
                    isReadValue = null;
                } else {
                    isReadValue = isRead.booleanValue() ? 1 : 0;
                }
                if (isReadValue == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, isReadValue.intValue());
                }
                String subClassName = pushHistory.subClassName;
                if (subClassName == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, subClassName);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT means a row whose SEQ already exists fails the insert with a constraint
                // exception instead of replacing the old row.
                return "INSERT OR ABORT INTO `push_history` (`SEQ`,`RECEIVE_TIME`,`SEND_CATEGORY`,`TITLE`,`CONTENT`,`IMG_PATH_ICON`,`IMG_PATH`,`BUTTON_TEXT`,`LANDING_URL`,`IS_READ`,`SUB_CLASS_NAME`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Unlike push inserts, this uses OR REPLACE: saving a keyword that is already stored
        // replaces its row, so searching a term again updates its createdDate and moves it to the
        // top of getAllSearchHistory.
        this.searchInsertionAdapter = new EntityInsertionAdapter<SearchHistory>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SearchHistory searchHistory) {
                if (searchHistory.getKeyword() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, searchHistory.getKeyword());
                }
                // createdDate is a primitive long, so it is always bound as a value and never as
                // NULL.
                supportSQLiteStatement.bindLong(2, searchHistory.getCreatedDate());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `search_history` (`keyword`,`createdDate`) VALUES (?,?)";
            }
        };
        // Deletes match on keyword alone, the primary key, so the createdDate of the passed entity
        // is ignored.
        this.searchDeletionAdapter = new EntityDeletionOrUpdateAdapter<SearchHistory>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SearchHistory searchHistory) {
                if (searchHistory.getKeyword() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, searchHistory.getKeyword());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `search_history` WHERE `keyword` = ?";
            }
        };
        // strftime('%s', ...) yields epoch seconds as text, and the cast makes the comparison
        // numeric. For example, a row received four months ago falls below the cutoff and is
        // deleted, while one received two months ago is kept.
        this.deleteOldPushStatement = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "delete from push_history where RECEIVE_TIME < cast(STRFTIME('%s', datetime('now', '-3 months')) as INTEGER);";
            }
        };
        this.clearSearchStatement = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "delete from search_history;";
            }
        };
    }

    /**
     * Returns the shared immutable empty list, so callers cannot add to it.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public void clearSearchHistory() {
        // The assert runs before the statement is acquired, so a failed check leaves nothing to
        // release.
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.clearSearchStatement.acquire();
        this.db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, and that count is discarded
            // here.
            supportSQLiteStatement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise the delete
            // rolls back. The statement is released afterwards either way, so the next call can
            // reuse it.
            this.db.endTransaction();
            this.clearSearchStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public void deleteSearch(SearchHistory search) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle binds the keyword and runs the DELETE; a keyword that has no row deletes
            // nothing and does not throw.
            this.searchDeletionAdapter.handle(search);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<PushHistory> getAllPushHistory() {
        // The 0 is the number of bind arguments. The pooled query must be released in the finally
        // block.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from push_history order by RECEIVE_TIME desc;", 0);
        this.db.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor, and null supplies no cancellation signal.
        Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false, null);
        List<PushHistory> list;
        try {
            // Indexes are looked up by name once per query because SELECT * gives no fixed column
            // order; a missing column throws before any row is read.
            int seqColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SEQ");
            int receiveTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RECEIVE_TIME");
            int sendCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SEND_CATEGORY");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TITLE");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CONTENT");
            int imgPathIconColumn = CursorUtil.getColumnIndexOrThrow(cursor, "IMG_PATH_ICON");
            int imgPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "IMG_PATH");
            int buttonTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "BUTTON_TEXT");
            int landingUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "LANDING_URL");
            int isReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "IS_READ");
            int subClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SUB_CLASS_NAME");
            // The list is presized to the row count; an empty table yields an empty list, never
            // null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each column is checked for NULL first, because getInt and getString alone cannot
                // tell NULL from a stored value, and every PushHistory field is a nullable
                // wrapper.
                Integer seq = cursor.isNull(seqColumn) ? null : Integer.valueOf(cursor.getInt(seqColumn));
                Integer receiveTime = cursor.isNull(receiveTimeColumn) ? null : Integer.valueOf(cursor.getInt(receiveTimeColumn));
                String sendCategory = cursor.isNull(sendCategoryColumn) ? null : cursor.getString(sendCategoryColumn);
                String title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                String content = cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn);
                String imgPathIcon = cursor.isNull(imgPathIconColumn) ? null : cursor.getString(imgPathIconColumn);
                String imgPath = cursor.isNull(imgPathColumn) ? null : cursor.getString(imgPathColumn);
                String buttonText = cursor.isNull(buttonTextColumn) ? null : cursor.getString(buttonTextColumn);
                String landingUrl = cursor.isNull(landingUrlColumn) ? null : cursor.getString(landingUrlColumn);
                Integer isReadValue = cursor.isNull(isReadColumn) ? null : Integer.valueOf(cursor.getInt(isReadColumn));
                // Reverses the 0/1 encoding: any nonzero value reads as true, so a stored 2 would
                // also become true.
                Boolean isRead = isReadValue == null ? null : Boolean.valueOf(isReadValue.intValue() != 0);
                String subClassName = cursor.isNull(subClassNameColumn) ? null : cursor.getString(subClassNameColumn);
                PushHistory pushHistory = new PushHistory(seq, receiveTime, sendCategory, title, content, imgPathIcon, imgPath, buttonText, landingUrl, isRead, subClassName);
                list.add(pushHistory);
            }
        }
        finally {
            // The cursor is closed and the query released even if mapping throws, so a failed read
            // leaks neither.
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    @Override
    public void insertPush(PushHistory push) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // A duplicate SEQ aborts the insert, and the exception skips setTransactionSuccessful,
            // so endTransaction rolls back.
            this.pushInsertionAdapter.insert(push);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteOldPushHistory() {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deleteOldPushStatement.acquire();
        this.db.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            this.deleteOldPushStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public List<PushHistory> getPushHistoryByCategory(String sendCategory) {
        // One bind argument, for the category placeholder.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from push_history where SEND_CATEGORY = ? order by RECEIVE_TIME desc;", 1);
        // A null category is bound as NULL; in SQL, SEND_CATEGORY = NULL is never true, so that
        // call returns an empty list rather than the uncategorised rows.
        if (sendCategory == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, sendCategory);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false, null);
        List<PushHistory> list;
        try {
            int seqColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SEQ");
            int receiveTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RECEIVE_TIME");
            int sendCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SEND_CATEGORY");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TITLE");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CONTENT");
            int imgPathIconColumn = CursorUtil.getColumnIndexOrThrow(cursor, "IMG_PATH_ICON");
            int imgPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "IMG_PATH");
            int buttonTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "BUTTON_TEXT");
            int landingUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "LANDING_URL");
            int isReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "IS_READ");
            int subClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SUB_CLASS_NAME");
            list = new ArrayList<>(cursor.getCount());
            // Row mapping is the same as in getAllPushHistory, so any change to the PushHistory
            // columns must be made in both loops.
            while (cursor.moveToNext()) {
                Integer seq = cursor.isNull(seqColumn) ? null : Integer.valueOf(cursor.getInt(seqColumn));
                Integer receiveTime = cursor.isNull(receiveTimeColumn) ? null : Integer.valueOf(cursor.getInt(receiveTimeColumn));
                String category = cursor.isNull(sendCategoryColumn) ? null : cursor.getString(sendCategoryColumn);
                String title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                String content = cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn);
                String imgPathIcon = cursor.isNull(imgPathIconColumn) ? null : cursor.getString(imgPathIconColumn);
                String imgPath = cursor.isNull(imgPathColumn) ? null : cursor.getString(imgPathColumn);
                String buttonText = cursor.isNull(buttonTextColumn) ? null : cursor.getString(buttonTextColumn);
                String landingUrl = cursor.isNull(landingUrlColumn) ? null : cursor.getString(landingUrlColumn);
                Integer isReadValue = cursor.isNull(isReadColumn) ? null : Integer.valueOf(cursor.getInt(isReadColumn));
                Boolean isRead = isReadValue == null ? null : Boolean.valueOf(isReadValue.intValue() != 0);
                String subClassName = cursor.isNull(subClassNameColumn) ? null : cursor.getString(subClassNameColumn);
                PushHistory pushHistory = new PushHistory(seq, receiveTime, category, title, content, imgPathIcon, imgPath, buttonText, landingUrl, isRead, subClassName);
                list.add(pushHistory);
            }
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    @Override
    public void insertSearch(SearchHistory search) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Goes through OR REPLACE, so an existing keyword is replaced rather than raising a
            // constraint error.
            this.searchInsertionAdapter.insert(search);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<SearchHistory> getAllSearchHistory() {
        // Rows are returned newest first by createdDate; rows with the same createdDate have no
        // defined order among themselves.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from search_history order by createdDate desc;", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false, null);
        List<SearchHistory> list;
        try {
            int keywordColumn = CursorUtil.getColumnIndexOrThrow(cursor, "keyword");
            int createdDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String keyword = cursor.isNull(keywordColumn) ? null : cursor.getString(keywordColumn);
                // Read without a NULL check because the field is a primitive long and the insert
                // always binds a value.
                long createdDate = cursor.getLong(createdDateColumn);
                SearchHistory searchHistory = new SearchHistory(keyword, createdDate);
                list.add(searchHistory);
            }
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }
}
