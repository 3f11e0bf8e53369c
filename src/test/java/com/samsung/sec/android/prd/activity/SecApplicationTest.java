/*
 * Checks the state that SecApplication.onCreate leaves in the Robolectric application:
 * notification channels, SDK setup, and the Insider push callback. It also checks that the app's
 * Room database opens over older push_history schemas. openAfterMigrationFrom writes a version 1
 * or 2 file at sec.sqlite before the DAO is used. It then reads and writes through the DAO on a
 * worker thread by way of onWorker.
 */
package com.samsung.sec.android.prd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.adobe.marketing.mobile.MobileCore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.sec.android.prd.data.AppConstants;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderCallbackType;

import io.selvedex.sdk.advertising.AdvertisingIdTracker;
import io.selvedex.sdk.disabled.DisabledSdkImpl;
import io.selvedex.sdk.disabled.EventDispatcher;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.history.HistoryDao;
import app.history.SearchHistory;
import app.log.SettingsManager;

/** A1: SecApplication.onCreate, run by Robolectric as the manifest's application. */
@RunWith(RobolectricTestRunner.class)
public class SecApplicationTest {

    @Test
    public void onCreateSetsUpChannelsSdksAndInsiderDeepLink() throws Exception {
        // Robolectric has already run the manifest application's onCreate before the test body
        // starts, so every check reads state it set.
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("default"));
        assertNotNull(notifications.getNotificationChannel("fcm"));

        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("topicGalaxyCampus"));
        assertTrue(FirebaseAnalytics.getInstance(app).isAnalyticsCollectionEnabled());
        assertEquals("YOUR_ADOBE_LAUNCH_APP_ID", MobileCore.getConfiguredAppId());
        assertEquals(9, MobileCore.getRegisteredExtensions().size());
        assertEquals("YOUR_INSIDER_PARTNER_NAME", Insider.Instance.getPartnerName());
        assertEquals(MainActivity.class, Insider.Instance.getSplashActivity());
        assertTrue(Insider.Instance.isStarted());
        assertNotNull(AppConstants.state.GOOGLE_CLIENT);
        // the app's placeholder AdBrix keys fail the SDK's key check: the SDK turns disabled
        EventDispatcher adbrix = AdvertisingIdTracker.getInstance().controller.dispatcher;
        // Polls for up to 5 s of wall time, idling the main looper and sleeping 10 ms per pass,
        // because the SDK reaches its disabled state asynchronously.
        for (long end = System.currentTimeMillis() + 5000; !(adbrix.state instanceof DisabledSdkImpl) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(adbrix.state instanceof DisabledSdkImpl);

        // an opened Insider push names its deep link; the app keeps it for the splash
        Insider.Instance.getCallback().doAction(new JSONObject().put("ins_dl_json", "{\"insider_key\":\"https://www.shop.example/sec/event/week/\"}"),
                InsiderCallbackType.NOTIFICATION_OPEN);
        assertEquals("https://www.shop.example/sec/event/week/",
                SettingsManager.getInstance(app).getString(AppConstants.DEFERRED_DEEP_LINK, ""));
    }

    @Test
    public void databaseMigratesFromVersionOne() throws Exception {
        openAfterMigrationFrom(1);
    }

    @Test
    public void databaseMigratesFromVersionTwo() throws Exception {
        openAfterMigrationFrom(2);
    }

    /** Room opens sec.sqlite on first use: put an older schema there first, then use the app's database. */
    private static void openAfterMigrationFrom(int version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is written before anything opens the app database, so Room finds version 1 or 2
        // on disk and has to migrate it.
        File file = app.getDatabasePath("sec.sqlite");
        file.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            // Version 2 differs only by SUB_CLASS_NAME defaulting to ''. Version 1 lacks that
            // column, so subClassName can read "" afterwards only if the migration adds it with an
            // empty value.
            db.execSQL("CREATE TABLE push_history (SEQ INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, RECEIVE_TIME INTEGER, "
                    + "SEND_CATEGORY TEXT, TITLE TEXT, CONTENT TEXT, IMG_PATH_ICON TEXT, IMG_PATH TEXT, BUTTON_TEXT TEXT, "
                    + "LANDING_URL TEXT, IS_READ INTEGER" + (version == 2 ? ", SUB_CLASS_NAME TEXT DEFAULT ''" : "") + ")");
            // One row in category 004 titled v1 or v2, so the read below shows that old data
            // survived.
            db.execSQL("INSERT INTO push_history (RECEIVE_TIME, SEND_CATEGORY, TITLE) VALUES (strftime('%s','now'), '004', 'v" + version + "')");
            db.setVersion(version);
        }
        // Room opens and migrates the file on first use through this DAO.
        HistoryDao dao = AppConstants.AppState.MAIN_DATA_SOURCE.getDao();

        // Queries go to a worker thread because Room rejects main-thread database access by
        // default.
        String pushes = onWorker(() -> AppConstants.GSON.toJson(dao.getPushHistoryByCategory("004")));
        assertTrue(pushes, pushes.contains("\"title\":\"v" + version + "\"") && pushes.contains("\"subClassName\":\"\""));
        onWorker(() -> {
            dao.insertSearch(new SearchHistory("buds", 1L));
            return null;
        });
        // The insert followed by a read shows the migrated database also accepts writes to the
        // search history table.
        assertEquals("buds", onWorker(() -> dao.getAllSearchHistory().get(0).getKeyword()));
    }

    private static <T> T onWorker(Callable<T> work) throws Exception {
        // get blocks until the task ends, and an exception in the task comes back wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
