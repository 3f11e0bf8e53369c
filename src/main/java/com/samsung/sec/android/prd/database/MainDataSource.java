/*
 * Declares the Room database over the push and search history tables at schema version 3. Both
 * named accessors return the one DAO from getDao, which MainDataSource_Impl creates once and
 * caches.
 */
package com.samsung.sec.android.prd.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.history.HistoryDao;
import app.history.PushHistory;
import app.history.SearchHistory;

/**
 * 앱 DB (sec.sqlite): 푸시 이력, 검색 이력
 */
@Database(entities = {PushHistory.class, SearchHistory.class}, version = 3, exportSchema = false)
public abstract class MainDataSource extends RoomDatabase {

    public abstract HistoryDao getDao();

    public HistoryDao getDataSource() {
        return getDao();
    }

    public HistoryDao getSearchHistoryDao() {
        return getDao();
    }
}
