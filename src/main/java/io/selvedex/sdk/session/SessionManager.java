/*
 * Keeps session identity and timing. The constructor restores the last session id, end-session id,
 * created and end times and end-sent flag from preferences, and startSession begins a new session.
 * A session start persists a new id and creation time and resets per-session in-app frequency
 * counts. It also fetches in-app messages, requests a DfnId when none is stored and starts TV
 * attribution. It then builds a start_session event timed from the last session end, stores its id
 * by open type, resets the session order number, notifies observers and finally marks the session
 * running in the shared DeviceSettings. Two static helpers tell whether the launching Intent
 * carries a push-open action.
 */
package io.selvedex.sdk.session;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.config.DeviceSettings;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.DeeplinkChecker;
import io.selvedex.sdk.database.InAppMessageDao;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.datastore.DfnIdCallback;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.legacy.LegacyMigrator;
import io.selvedex.sdk.builder.CommonModelFactory;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.model.DfnIdRequest;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * SDK의 어플리케이션 상태를 관리하는 클래스.
 *
 * 시작, 종료등과 같은 구분 및 관련 정보를 저장한다.
 */
public final class SessionManager {

    public final ArrayList<IObserver<Event>> observers;
    public Timer autoEventTimer;
    public SessionAutoEventTask autoEventTask;

    /**
     * Reloaded from preferences so it survives restarts; replaced on each successful startSession.
     */
    public String currentSessionId;
    public String endSessionId;
    public long sessionCreatedTime;
    /**
     * Zero means no session end is recorded; startSession then uses an interval of 0.
     */
    public long sessionEndTime;
    public boolean endSessionSent;

    public final CampaignHandler appState;
    public final DataRegistry settings;
    public final DeeplinkChecker filter;
    public final LegacyMigrator dataStore;
    public final ComponentBase database;
    /**
     * Holds the shared sessionRunning flag that gates startSession; startSession sets it, and it
     * is never cleared here.
     */
    public final DeviceSettings sessionActive;

    public SessionManager(DataRegistry preferenceStore, CampaignHandler campaignLifecycleManager, SdkCoreManager sdkCoreManager,
                   DeeplinkChecker deeplinkDuplicateFilter, LegacyMigrator eventTracker, DeviceSettings sdkActivityStateManager) {
        this.settings = preferenceStore;
        this.appState = campaignLifecycleManager;
        // Declared as ComponentBase, but the constructor only accepts an SdkCoreManager, so the
        // casts in startSession always succeed.
        this.database = sdkCoreManager;
        this.filter = deeplinkDuplicateFilter;
        this.dataStore = eventTracker;
        this.sessionActive = sdkActivityStateManager;
        this.observers = new ArrayList<>();

        this.currentSessionId = this.settings.getString(PreferenceKey.STRING_LAST_CREATED_SESSION_ID, null);
        this.endSessionId = this.settings.getString(PreferenceKey.STRING_LAST_END_SESSION_ID, null);
        this.sessionCreatedTime = this.settings.getLong(PreferenceKey.LONG_LAST_SESSION_CREATED_TIME, 0);
        this.sessionEndTime = this.settings.getLong(PreferenceKey.LONG_LAST_SESSION_END_TIME, 0);
        this.endSessionSent = this.settings.getBoolean(PreferenceKey.BOOLEAN_IS_END_SESSION_SENT_LAST, false);
    }

    public final void addObserver(IObserver<Event> observer) {
        this.observers.add(observer);
    }

    /**
     * A null activity, null intent or empty action gives false; only the exact remote or local
     * push-open action strings give true.
     */
    public static boolean isPushOpen(Activity activity) {
        if (activity == null) {
            AbxLog.i("activity is null", true);
            return false;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            AbxLog.i("intent is null", true);
            return false;
        }

        String action = intent.getAction();
        if (CommonUtils.isNullOrEmpty(action)) {
            AbxLog.i("intent action is null", true);
            return false;
        } else if ("com.igaworks.v2.core.pushServiceImplement.REMOTE_PUSH_OPEN_CLICKED".equals(action)) {
            return true;
        } else if ("com.igaworks.v2.core.pushServiceImplement.LOCAL_PUSH_OPEN_CLICKED".equals(action)) {
            return true;
        }

        return false;
    }

    /**
     * Precondition: the activity and its intent must be non-null. Only the remote push action
     * counts, and only when values is non-empty, so a local push open always gives false.
     */
    public static boolean isPushOpenWithData(Activity activity, Map values) {
        String action = activity.getIntent().getAction();
        boolean flag = "com.igaworks.v2.core.pushServiceImplement.REMOTE_PUSH_OPEN_CLICKED".equals(action);

        if (flag && !CommonUtils.isNullOrEmpty(values)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 세션을 시작한다.
     *
     * @param keyValue
     *            세팅할 데이타
     * @param openType
     *            open 타입(first, normal, deeplink)
     * @return 생성된 start_session 이벤트, 이미 세션이 실행 중이면 null
     */
    public final Event startSession(Map keyValue, String openType) {

        // 세션 중복 실행 방지
        if (this.sessionActive.sessionRunning.get()) {
            // While a session is running nothing is written or sent, and callers must handle the
            // null result.
            return null;
        }

        // The new id and creation time are persisted at once; the constructor reloads them on the
        // next launch.
        this.currentSessionId = CommonUtils.randomUUIDWithCurrentTime();
        this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_CREATED_SESSION_ID,
                this.currentSessionId, 5, SessionManager.class.getName(), true));

        this.sessionCreatedTime = System.currentTimeMillis();
        this.settings.put(new PreferenceEntry(PreferenceKey.LONG_LAST_SESSION_CREATED_TIME,
                this.sessionCreatedTime, 5, SessionManager.class.getName(), true));

        // If the DAO is null, the frequency reset is skipped with a warning and the session start
        // continues.
        InAppMessageDao inAppMessageDAO = ((SdkCoreManager) this.database).inAppMessageDao;
        if (inAppMessageDAO == null) {
            AbxLog.w("inAppMessageDAO is null", false);
        } else {
            try {
                // 세션별 노출 빈도 카운트를 초기화
                SQLiteDatabase writableDatabase = inAppMessageDAO.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("CurrentFrequencyCapPerSession", Integer.valueOf(0));
                // A null where clause updates every row, zeroing each per-session count. Any
                // exception is only logged as a warning.
                if (writableDatabase.update("CurrentFrequency", values, null, null) == -1) {
                    AbxLog.d("resetFrequencyCapPerSessionQuery: resetFrequencyCapPerSession Fail!", true);
                } else {
                    AbxLog.d("resetFrequencyCapPerSessionQuery: resetFrequencyCapPerSession SUCCESS", true);
                }
            } catch (Exception e) {
                AbxLog.w(e, true);
            }
        }

        AdBrixRm.fetchInAppMessage(new SessionInAppMessageCallback());

        // dfnId 획득을 위한 API 호출 시도
        String DfnId = this.settings.getString(PreferenceKey.STRING_DFN_ID, null);
        // The request is made only when the stored DfnId is null or empty; its result goes to
        // DfnIdCallback through the response handler.
        if (CommonUtils.isNullOrEmpty(DfnId)) {
            SdkCoreManager coreManager = (SdkCoreManager) this.database;
            DataRegistry coreRegistry = coreManager.preferences;
            UploadResponseHandler responseHandler = new UploadResponseHandler<>(new DfnIdCallback(coreManager),
                    coreRegistry);
            CommonInfo commonInfo = new CommonModelFactory(coreRegistry, coreManager.context, coreManager.deviceInfo)
                    .build();
            DfnIdRequest request = new DfnIdRequest(commonInfo.appInfo, commonInfo.deviceInfo,
                    CommonUtils.getCurrentUTCInDBFormat());
            responseHandler.handleResponseWithRetry(((AppComponents) coreManager.component).createApiConnection().withHeaders(request), false);
        }

        ((SdkCoreManager) this.database).startTvAttribution(DfnId);

        // A caller-supplied map is modified: abx:open_type is added to it.
        if (keyValue == null) {
            keyValue = new HashMap();
        }

        keyValue.put("abx:open_type", openType);
        long interval = 0;

        Event event = null;
        // Interval is the time since the last recorded end; for example, an end stored 30000 ms
        // ago gives 30000, and no stored end gives 0.
        if (this.sessionEndTime == 0) {
            interval = 0;
        } else {
            interval = System.currentTimeMillis() - this.sessionEndTime;
        }

        event = new Event("abx",
                "start_session", CommonUtils.parseValueWithDataType(keyValue, CommonUtils.FixType.PREFIX),
                interval, 0);

        // openType must be non-null. first_open and deeplink_open each set their own id plus the
        // last open id; any other value sets neither.
        if (openType.equals("first_open")) {
            this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_FIRSTOPEN_ID,
                    event.eventId, 5, SessionManager.class.getName(), true));
            this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_OPEN_ID,
                    event.eventId, 5, SessionManager.class.getName(), true));

        } else if (openType.equals("deeplink_open")) {
            this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_DEEPLINK_ID,
                    event.eventId, 5, SessionManager.class.getName(), true));
            this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_OPEN_ID,
                    event.eventId, 5, SessionManager.class.getName(), true));
        }

        // Resets the per-session order number to 0.
        this.settings.put(new PreferenceEntry(PreferenceKey.LONG_SESSION_ORDER_NO,
                0L, 5, SessionManager.class.getName(), true));

        // Observers are notified before the running flag is set, so startSession does not block a
        // nested call made from an observer.
        for (IObserver<Event> observer : this.observers) {
            observer.update(event);
        }

        // The end-sent flag is cleared in memory and in preferences for the new session.
        this.sessionActive.sessionRunning.set(true);
        this.endSessionSent = false;
        this.settings.put(new PreferenceEntry(PreferenceKey.BOOLEAN_IS_END_SESSION_SENT_LAST, false, 5,
                SessionManager.class.getName(), true));

        return event;
    }
}
