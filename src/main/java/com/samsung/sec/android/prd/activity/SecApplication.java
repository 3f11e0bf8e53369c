/*
 * Application subclass that prepares shared services once per process, before any activity runs.
 * onCreate picks the analytics id and secret by region, runs the Adobe Mobile SDK setup, starts
 * AdBrix with a deferred deep link listener, creates the "default" channel, then calls
 * initSdkServices, createFcmChannel and initFirebase before configuring Insider. Results are kept
 * in static state: appContext, the analytics id, and AppConstants.state fields such as the device
 * id, display size, sign-in clients and the Room database. Deep links from AdBrix and from Insider
 * callbacks are both written to the DEFERRED_DEEP_LINK setting, so whichever arrives last is the
 * one kept.
 */
package com.samsung.sec.android.prd.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Assurance;
import com.adobe.marketing.mobile.CampaignClassic;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobileServices;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;
import com.igaworks.v2.core.result.OnDeferredDeeplinkResult;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.database.MainDataSource;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderCallback;
import com.useinsider.insider.InsiderCallbackType;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;

import com.google.android.gms.tasks.Task;

public class SecApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set at the start of onCreate; null before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Both chosen in onCreate from CommonUtils2.isKR.
     */
    private static String ADOBE_ANALYTICS_ID;
    private static String ANALYTICS_SECRET;

    public static String getAnalyticsId() {
        return ADOBE_ANALYTICS_ID;
    }

    /**
     * Completion listener for the task below; the result is not examined.
     */
    private static void onTopicSubscribed(Task<Void> task) {
    }

    /**
     * Turns on Firebase Analytics collection and attaches an empty completion listener to the Task
     * returned for a fixed topic name.
     */
    private void initFirebase() {
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        firebaseMessaging.H(true);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        firebaseMessaging.L("topicGalaxyCampus").addOnCompleteListener(SecApplication::onTopicSubscribed);
    }

    /**
     * Creates the high-importance "fcm" channel only when it is missing, with vibration on and
     * content public on the lock screen. Below API 26 channels do not exist and nothing happens.
     */
    private void createFcmChannel() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            NotificationChannel channel = notificationManager.getNotificationChannel("fcm");

            if (channel == null) {
                String description = "갤럭시 캠퍼스 FCM 알림";
                channel = new NotificationChannel("fcm", description, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Fills the AppConstants.state fields the rest of the app reads; onCreate calls it after the
     * AdBrix and channel setup and before the FCM channel and Firebase setup.
     */
    private void initSdkServices() {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        AppConstants.state.DEVICE_ID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);

        Point size = new Point();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getSize gives the area available to the app, which can leave out system bars, so these
        // values may be smaller than the panel's pixel counts.
        windowManager.getDefaultDisplay().getSize(size);
        AppConstants.state.DISPLAY_WIDTH = size.x;
        AppConstants.state.DISPLAY_HEIGHT = size.y;

        AppConstants.state.FIREBASE_AUTH = FirebaseAuth.getInstance();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.l)
                .g("YOUR_GOOGLE_CLIENT_ID")
                .d("YOUR_GOOGLE_CLIENT_ID")
                .b()
                .a();
        AppConstants.state.GOOGLE_CLIENT = GoogleSignIn.getClient(this, gso);


        // Migration for version 1 to 2
        Migration migration1To2 = new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // The empty-string default gives rows already in push_history a value for the new
                // column instead of null.
                database.execSQL("Alter TABLE push_history ADD COLUMN SUB_CLASS_NAME TEXT  DEFAULT '' ");
            }
        };

        // Migration for version 2 to 3
        Migration migration2To3 = new Migration(2, 3) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // IF NOT EXISTS keeps this step from failing when the table is already present;
                // keyword is the primary key, so each keyword is stored once.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, PRIMARY KEY(`keyword`))"
                );
            }
        };


        // Room chains the migrations by version, so a version 1 file runs 1 to 2 and then 2 to 3.
        // build does not open the file; the onOpen log appears when the database is first used.
        AppConstants.state.MAIN_DATA_SOURCE = Room.databaseBuilder(this, MainDataSource.class, "sec.sqlite")
                .addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        SecLog.logDebug("데이터베이스 open success");
                    }
                })
                .build();
    }

    @Override
    public void onActivityCreated(@androidx.annotation.NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@androidx.annotation.NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@androidx.annotation.NonNull Activity activity) {
        AdBrixRm.onResume(activity);
    }

    @Override
    public void onActivityPaused(@androidx.annotation.NonNull Activity activity) {
        AdBrixRm.onPause();
    }

    @Override
    public void onActivityStopped(@androidx.annotation.NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@androidx.annotation.NonNull Activity activity) {
        AdBrixRm.onDestroy(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getAppContext returns a value for everything that runs after this.
        appContext = getApplicationContext();
        // A true result selects the _B id and secret, false the _A pair.
        boolean isKR = CommonUtils2.isKR(this);

        ADOBE_ANALYTICS_ID = isKR ? "YOUR_ANALYTICS_ID_B" : "YOUR_ANALYTICS_ID_A";
        ANALYTICS_SECRET = isKR ? "YOUR_ANALYTICS_SECRET_B" : "YOUR_ANALYTICS_SECRET_A";

        /*어도비 설정 시작*/
        MobileCore.setApplication(this);
        // The SDK calls in this block run in order inside one try; an exception skips the rest of
        // the block, and its full stack trace is logged instead of stopping the start of the app.
        MobileCore.setLogLevel(LoggingMode.DEBUG);

        try {
            Assurance.b();
            CampaignClassic.c();
            com.adobe.marketing.mobile.edge.identity.Identity.a();
            com.adobe.marketing.mobile.Identity.c();
            MobileServices.b();
            com.adobe.marketing.mobile.Analytics.d();
            Lifecycle.b();
            Signal.b();
            UserProfile.b();

            MobileCore.o(new AdobeCallback<Object>() {
                @Override
                public void call(Object o) {
                    SecLog.logDebug("[MobileCore] start : " + o);
                    MobileCore.c("YOUR_ADOBE_LAUNCH_APP_ID");
                }
            });
        } catch (Exception e) {
            // The stack trace is written into a string so it fits into one debug log entry.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);

            SecLog.logDebug("[MobileCore] configureWithAppID : " + stringWriter);
        }
        /*어도비 설정 끝*/

        //selvedex
        AbxActivityHelper.initializeSdk(this, "YOUR_SELVEDEX_APP_KEY", "YOUR_SELVEDEX_SECRET_KEY");
        // Deferred links are decoded by CommonUtils2 and saved under DEFERRED_DEEP_LINK; any
        // failure is logged and the link is not saved.
        AdBrixRm.setOnDeferredDeeplinkListener(new AdBrixRm.onDeferredDeeplinkListener() {
            @Override
            public void onReceive(OnDeferredDeeplinkResult onDeferredDeeplinkResult) {
                try {
                    String decodedDeeplink = CommonUtils2.parseDeferredDeeplink(onDeferredDeeplinkResult.getDeeplink());
                    SettingsManager.getInstance(SecApplication.this).putString(AppConstants.DEFERRED_DEEP_LINK, decodedDeeplink);
                } catch (Exception e) {
                    SecLog.logException(e);
                }
            }
        });

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
        SecLog.setLogConfig(1, 1, null);
        // Creates the "default" channel on API 26 and later, named from the
        // default_notification_channel_id string resource; creating it again on a later start
        // keeps its existing importance.
        if (sdkVersion >= android.os.Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = getString(R.string.default_notification_channel_id);

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        initSdkServices();

        createFcmChannel();
        initFirebase();


        // Insider
        Insider insider = Insider.Instance;
        insider.i(this, "YOUR_INSIDER_PARTNER_NAME");

        insider.B(MainActivity.class);

        // For each event the callback below picks at most one deep link and saves it under
        // DEFERRED_DEEP_LINK, replacing any link stored earlier, including one from AdBrix.
        insider.x(new InsiderCallback() {
            @Override
            public void doAction(JSONObject data, InsiderCallbackType eventType) {
                // Stays empty unless a case finds a link, and an empty value is not stored, so an
                // unmatched or failed event leaves the saved link unchanged.
                String deeplinkValue = ""; // Initialize deeplinkValue
                try {
                    Log.w("[INSIDER]", "[callbackType]: " + eventType + " [data]:" + data);
                    switch (eventType) {
                        // Keys are checked in priority order: ins_dl_internal, then
                        // ins_dl_external, then insider_key inside the JSON text of ins_dl_json.
                        // Data holding both internal and external keys saves only the internal
                        // one.
                        case NOTIFICATION_OPEN:
                            if (data.has("ins_dl_internal")) {
                                deeplinkValue = data.getString("ins_dl_internal");
                            } else if (data.has("ins_dl_external")) {
                                deeplinkValue = data.getString("ins_dl_external");
                            } else if (data.has("ins_dl_json")) {
                                String ins_dl_json = data.getString("ins_dl_json");
                                JSONObject ins_dl_json_object = new JSONObject(ins_dl_json);
                                if (ins_dl_json_object.has("insider_key")) {
                                    deeplinkValue = ins_dl_json_object.getString("insider_key");
                                }
                            } else {
                                Log.w("[INSIDER]", "No recognized data in NOTIFICATION_OPEN");
                            }
                            break;
                        case TEMP_STORE_CUSTOM_ACTION:
                            if (data.has("InsiderDeepLinkKey")) {
                                deeplinkValue = data.getString("InsiderDeepLinkKey");
                            } else {
                                Log.w("[INSIDER]", "No recognized data in TEMP_STORE_CUSTOM_ACTION");
                            }
                            break;
                        case INAPP_SEEN:
                            Log.w("[INSIDER]", "[INAPP_SEEN]: " + data);
                            break;
                    }
                } catch (Exception e) {
                    Log.e("[INSIDER]", "Error parsing NOTIFICATION_OPEN data", e);
                }

                if (!deeplinkValue.isEmpty()) {
                    SettingsManager.getInstance(SecApplication.this).putString(AppConstants.DEFERRED_DEEP_LINK, deeplinkValue);
                }
            }

        });

        insider.A(true);

        insider.d().v(true);

        insider.G();
    }


}
