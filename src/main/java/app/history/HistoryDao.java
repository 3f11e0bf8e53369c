/*
 * Declares the Room data-access contract for two tables: search_history, keyed by keyword and
 * listed newest first, and push_history, listed by RECEIVE_TIME newest first, optionally filtered
 * by category, and pruned by age. The default methods at the end only forward to the annotated
 * ones under shorter names.
 */
package app.history;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract interface HistoryDao {
    /**
     * The generated statement for this insert is INSERT OR REPLACE, so saving an existing keyword
     * overwrites its row and its createdDate.
     */
    @Insert(onConflict = 1)
    public abstract void insertSearch(SearchHistory search);

    @Delete
    public abstract void deleteSearch(SearchHistory search);

    @Query("delete from search_history;")
    public abstract void clearSearchHistory();

    @Query("select * from search_history order by createdDate desc;")
    public abstract List<SearchHistory> getAllSearchHistory();

    @Insert
    public abstract void insertPush(PushHistory push);

    /**
     * Removes rows whose RECEIVE_TIME, read as Unix seconds, is below the moment three months
     * before now; a NULL RECEIVE_TIME compares as NULL, so that row stays.
     */
    @Query("delete from push_history where RECEIVE_TIME < cast(STRFTIME('%s', datetime('now', '-3 months')) as INTEGER);")
    public abstract void deleteOldPushHistory();

    @Query("select * from push_history where SEND_CATEGORY = :sendCategory order by RECEIVE_TIME desc;")
    public abstract List<PushHistory> getPushHistoryByCategory(String sendCategory);

    @Query("select * from push_history order by RECEIVE_TIME desc;")
    public abstract List<PushHistory> getAllPushHistory();

    default List<PushHistory> getPushHistory(String sendCategory) {
        return getPushHistoryByCategory(sendCategory);
    }

    default void insert(SearchHistory search) {
        insertSearch(search);
    }

    default void delete(SearchHistory search) {
        deleteSearch(search);
    }

    default void deleteAll() {
        clearSearchHistory();
    }

    default List<SearchHistory> getAll() {
        return getAllSearchHistory();
    }
}
