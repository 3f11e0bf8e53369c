/*
 * Coordinates the SDK's runtime work from collaborators taken out of one AppComponents object.
 * Each logged event passes a block filter, may trigger an in-app message, is checked again, is
 * built into an EventModel, goes to any registered listener and is then flushed. In-app messages
 * are fetched from the server behind a flag and a cache window, and the local copy is wiped on
 * failure once it is ten days old. Action history reads, inserts, deletes and server syncs go
 * through SQLite on one single-thread executor. The public entry points for that work report an
 * error through their completion when the executor is missing or shut down, except handlePushData
 * and clearAllActionHistory, which drop the work silently. stopSdk wipes preferences and caches
 * and shuts that executor down, and restartSdk can rebuild the table and the executor.
 */
package io.selvedex.sdk.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.igaworks.v2.core.AdBrixRm;
import com.pci.beacon.PCI;

import io.selvedex.sdk.config.DeviceSettings;
import io.selvedex.sdk.config.S3ConfigHandler;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.core.EventPackageSender;
import io.selvedex.sdk.core.EventTransformer;
import io.selvedex.sdk.core.SamplingFilter;
import io.selvedex.sdk.core.UnsentEventFlusher;
import io.selvedex.sdk.core.UserPropertyManager;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.database.InAppMessageDao;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.ActionContent;
import io.selvedex.sdk.domain.model.ActionHistory;
import io.selvedex.sdk.domain.model.ActionHistoryError;
import io.selvedex.sdk.domain.model.ActionHistoryIdType;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.EventData;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.dto.ActionHistoryApiModel;
import io.selvedex.sdk.dto.ActionHistoryRequest;
import io.selvedex.sdk.model.ApiRequest;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.dto.DeviceIdentity;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.dto.InAppMessageRequest;
import io.selvedex.sdk.model.UserProperties;
import io.selvedex.sdk.builder.CommonModelFactory;
import io.selvedex.sdk.builder.DeleteRequestBuilder;
import io.selvedex.sdk.builder.EventModelBuilder;
import io.selvedex.sdk.history.ActionHistoryDbHelper;
import io.selvedex.sdk.history.ActionHistoryLocalDataSource;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.property.UserPropertyStorage;
import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.storage.AppPreferences;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class has event processor and drs service and session service and etc..
 */
public final class SdkCoreManager implements ComponentBase {

    /**
     * Shared key-value store read and written by almost every method. stopSdk swaps out its values
     * and listeners maps and clears its backing storage.
     */
    public DataRegistry preferences;
    /**
     * Only its stopped flag is read, in logEvent, to decide on the offline end_session flush.
     */
    public DeviceSettings sessionState;
    /**
     * Sends built events: logEvent calls flushBuffer for each event and flush for an offline
     * end_session.
     */
    public UnsentEventFlusher eventStore;
    /**
     * Handed to every EventModelBuilder that logEvent creates, so it shapes how a raw Event
     * becomes an EventModel.
     */
    public UserPropertyManager eventFactory;
    /**
     * First gate in logEvent: isEventBlocked on name and category decides whether the event is
     * handled at all.
     */
    public S3ConfigHandler eventFilter;
    /**
     * Second gate in logEvent: shouldBlockEvent runs after the in-app message check, so a blocked
     * event can still show a message but is never sent.
     */
    public SamplingFilter eventValidator;
    /**
     * Passed to each CommonModelFactory built here for the common request info.
     */
    public DeviceInfo2 deviceInfo;
    public Context context;

    /**
     * Local in-app message cache. fetchInAppMessage hands it to the response handler as callback
     * data, and stopSdk clears it.
     */
    public InAppMessageDao inAppMessageDao;
    /**
     * Every action history SQL statement goes through its actionHistoryDbHelper.
     */
    public ActionHistoryLocalDataSource actionHistoryDb;
    /**
     * Assigned before the try block in the constructor, so it is set even when later steps fail.
     * Methods cast it to AppComponents to open API connections.
     */
    public final ComponentProvider component;
    /**
     * A single worker thread, so action history tasks run one at a time in submission order.
     * stopSdk shuts it down and restartSdk may replace it.
     */
    public ExecutorService actionHistoryExecutor;

    /**
     * Copies collaborators out of components in a fixed order. An exception in any step is only
     * logged, so every field assigned after the failing step stays null.
     */
    public SdkCoreManager(AppComponents components) {

        component = components;

        try {
            //계속 사용되는 저장기 객체를 포함합니다.
            this.preferences = components.getLocalStorage();

            //객체 생성이나 메소드 호출의 편의를 위해서 미리 가져옵니다.
            this.context = components.getContext();

            //로컬 DB 객체를 만듭니다.
            this.inAppMessageDao = new InAppMessageDao(context, preferences);

            // Used as deviceInfo for every CommonModelFactory built in this class.
            this.deviceInfo = components.getInstallTracker();
            this.actionHistoryDb = new ActionHistoryLocalDataSource(context);
            // Created here once. It is only recreated by restartSdk after stopSdk has shut it
            // down.
            this.actionHistoryExecutor = Executors.newSingleThreadExecutor();
            this.sessionState = components.getDeviceSettings();

            //계속 사용되는 이벤트 파이프라인 객체들을 포함합니다.
            this.eventFilter = components.getSessionRequestor();
            this.eventFactory = components.getEventProcessor();
            this.eventValidator = components.getUserIdStore();
            this.eventStore = components.getUnsentEventFlusher();

            //팩토리 객체를 설정합니다.
            InAppMessageManager.getInstance().setComponent(components);

        } catch (Exception e) {
            // Construction never throws; callers get an object whose later fields may be null.
            AbxLog.e(e, true);
        }


    }

    /**
     * Runs on actionHistoryExecutor through handlePushData. It parses the push payload, picks the
     * localized alert, and saves one action history row keyed "PUSH_ANDROID::" plus the
     * notification id. For example, notification_id 42 gives "PUSH_ANDROID::42". Any parse or
     * database error is only logged.
     */
    private void savePushAction(String userInfoJsonData) {
        ActionHistoryLocalDataSource dataSource = this.actionHistoryDb;
        try {
            JSONObject userInfo = new JSONObject(userInfoJsonData);
            JSONObject customAlert = userInfo.optJSONObject("custom_alert");
            // A missing or empty custom_alert becomes an empty object, so the language lookups
            // below simply miss and fall through to alert.
            if (CommonUtils.isNullOrEmpty(customAlert)) {
                customAlert = new JSONObject();
            }

            //기기 언어, 언어 앞 두 글자, 기본 alert 순서로 알림 문구를 찾습니다.
            String language = CommonUtils.getLanguage(dataSource.context);
            // Lookup order is the full language value, then its first two characters, then the
            // top-level alert, then an empty object. For example, a language value "en_US" tries
            // key "en_US" and then "en".
            JSONObject alert;
            if (customAlert.has(language)) {
                alert = customAlert.optJSONObject(language);
            } else if (customAlert.has(language.substring(0, 2))) {
                alert = customAlert.optJSONObject(language.substring(0, 2));
            } else if (userInfo.has("alert")) {
                alert = userInfo.optJSONObject("alert");
            } else {
                alert = new JSONObject();
            }
            // optString returns "" for absent keys and optLong/optInt return 0, so a payload
            // without a notification_id is saved as "PUSH_ANDROID::0".
            String title = alert.optString("title");
            String body = alert.optString("body");
            String img = alert.optString("img");
            String largeIcon = alert.optString("large_icon");
            String bigTextTitle = alert.optString("big_text_title");
            String bigTextBody = alert.optString("big_text_body");
            String summaryText = alert.optString("summary_text");
            String campaignId = userInfo.optString("abx:gf:campaign_id");
            String stepId = userInfo.optString("abx:gf:step_id");
            String cycleTime = userInfo.optString("abx:gf:cycle_time");
            long notificationId = userInfo.optLong("notification_id");
            String historyId = "PUSH_ANDROID::" + notificationId;
            int campaignRevisionNo = userInfo.optInt("abx:gf:campaign_revision_no");
            JSONObject deepLinkJson = userInfo.optJSONObject("deep_link_json");
            String deepLinkUrl = userInfo.optString("deep_link_url");
            // Local clock time at save, stored as the row's timestamp. deleteOutdatedPushData
            // later compares it with the server timestamp.
            long currentTimeMillis = System.currentTimeMillis();
            ActionContent content = new ActionContent(notificationId, title, null, body, bigTextTitle, bigTextBody,
                    summaryText, largeIcon, img, deepLinkJson, deepLinkUrl, false, null, new ArrayList<>());
            // The content is stored as JSON text. The history id is the row key, and the table
            // declares HistoryId UNIQUE.
            dataSource.actionHistoryDbHelper.saveActionHistory(historyId, "PUSH_ANDROID", content.getJson().toString(),
                    currentTimeMillis, campaignId, campaignRevisionNo, stepId, cycleTime, "", false, false);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }

    /**
     * Processes an event.
     *
     * @param event Contains all the information for the event to process.
     */
    public void logEvent(Event event) {

        //받은 이벤트를 제외시켜야 하는지 확인합니다.
        if (eventFilter.isEventBlocked(event.name, event.category)) {
            // A blocked event stops here, before the in-app check, validation, sending and the
            // previous-id update.
            return;
        }

        //이벤트 파라메터가 존재하면 JSON으로 만듭니다.
        JSONObject jsonObjectFromMap = CommonUtils.getJSONObjectFromMap(event.params);

        //인앱메시지에 저장된 이벤트 이름을 찾기 위해서 그룹과 이름을 결합합니다.
        String eventKey = SdkCoreManager.buildKey(event.category, event.name);

        //이벤트가 미리 지정된 인앱메시지 이벤트 이름과 맞다면 인앱메시지를 표시합니다.
        //서버에서 저장된 인앱메시지 이벤트와 이벤트 조건(파라메터)를 확인합니다.
        InAppMessageManager inAppMgr = InAppMessageManager.getInstance();

        //인앱메시지를 표시할 수 있는 경우에만 이벤트를 처리합니다.
        if (inAppMgr.canShow()) {

            //이벤트가 데이터베이스에 저장된 인앱메시지의 이벤트의 발생조건과 일치하는지 확인합니다.
            //사용자가 지정한 조건을 만족하지 않는, 같은 이름의 이벤트는 무시됩니다.
            DfnInAppMessage msg;
            // An event without params matches on the "category:name" key alone. An event with
            // params is matched only while the manager is active, through a new DAO that compares
            // key and params. Any missing activity or component, or a lookup exception, leaves msg
            // null, and show is still called with that value.
            if (CommonUtils.isNullOrEmpty(jsonObjectFromMap)) {
                msg = inAppMgr.getMessageByEventName(eventKey);
            } else if (inAppMgr.isActive()) {
                Context activity = inAppMgr.getActivity();
                if (CommonUtils.isNull(activity)) {
                    AbxLog.d("getInAppMessageByEventNameWithParam activity is null", true);
                    msg = null;
                } else if (CommonUtils.isNull(inAppMgr.component)) {
                    AbxLog.d("factory is null", true);
                    msg = null;
                } else {
                    // Uses a DAO built from the activity's application context and the manager's
                    // own component storage, not this instance's inAppMessageDao.
                    InAppMessageDao dao = new InAppMessageDao(activity.getApplicationContext(),
                            ((AppComponents) inAppMgr.component).localStorage);
                    try {
                        msg = dao.getMessageByEvent(eventKey, jsonObjectFromMap);
                    } catch (Exception e) {
                        AbxLog.w(e, true);
                        msg = null;
                    }
                }
            } else {
                msg = null;
            }

            //인앱메시지를 화면에 표시합니다.
            inAppMgr.show(msg, null, false);
        }

        //입력된 이벤트가 적절한지 검증합니다.
        if (!eventValidator.shouldBlockEvent(event)) {

            //이벤트를 포장(wrapping)합니다.
            AtomicReference<EventModel> eventModel = new AtomicReference<>();

            //아래 구현의 편의성을 위해 포장기를 만듭니다.
            EventModelBuilder generator = new EventModelBuilder(eventFactory, preferences);

            //새로운 이벤트를 처리합니다. AtomicReference에 저장합니다.
            generator.event = event;
            // The built model is stored in the AtomicReference and read back on the next line. A
            // null build result is caught just below.
            eventModel.getAndSet(generator.build());

            //이벤트가 정상적으로 생성됐는지 확인합니다.
            EventModel model = eventModel.get();
            // Without a model nothing is sent and the previous event id is not updated.
            if (model == null) {
                AbxLog.e("repositoryImpl::logEvent error!! eventModel is null", true);
                return;
            }

            // Local alias; the same object is used for flushBuffer and for reaching the event
            // sender's dependencies.
            UnsentEventFlusher store = eventStore;

            //이벤트 바구니를 만듭니다.
            LinkedList<EventModel> buffer = new LinkedList<>();

            //이벤트를 바구니에 담습니다.
            buffer.add(model);

            //이벤트 리스너가 등록되어 있으면 이벤트를 전달합니다.
            AdBrixRm.EventListener eventListener = AdBrixRm.getEventListener();
            // The listener is called before the flush, and only for events that isSignalEvent
            // rejects. Its CommonInfo is rebuilt from the sender's storage, context and
            // installTracker, which requires the store's eventSender to be an EventPackageSender.
            if (!CommonUtils.isNull(eventListener) && !UnsentEventFlusher.isSignalEvent(model)) {
                EventPackageSender dependencies = (EventPackageSender) store.eventStore.eventSender;
                CommonInfo commonInfo = new CommonModelFactory(dependencies.storage, dependencies.context,
                        dependencies.installTracker).build();
                eventListener.onEvent(new EventData(model, commonInfo));
            }

            //이벤트를 보냅니다.
            store.flushBuffer(buffer, null);

            //이전 이벤트 ID를 저장합니다.
            if (!"adid_changed".equals(model.eventName)) {
                // Every sent event except adid_changed records its eventId as STRING_PREV_ID.
                // prepareInitRestart clears and rewrites this key.
                PreferenceEntry entry = new PreferenceEntry(PreferenceKey.STRING_PREV_ID, event.eventId,
                        5, getClass().getName(), true);
                preferences.put(entry);
            }

            //오프라인 상태의 end_session 이벤트를 별도로 처리합니다.
            if (!SdkUtils.isNetworkConnected(context) && !sessionState.stopped.get()
                    && event.name.equals("end_session")) {

                // When there is no network, the session is not stopped and the event is
                // end_session, the stored unsent events are flushed as well.
                eventStore.flush();
            }

        }
    }

    /**
     * Reads the snapshot from the event processor and prefers abx:user_id over user_id. It drops
     * the first 7 characters, the length of the "string:" prefix that isUserIdMatched adds, so
     * "string:u123" becomes "u123". It returns "" when there are no properties or neither key
     * exists. If a key exists but both values are empty, the raw empty or null value is returned.
     */
    public String getStoredUserId() {

        UserProperties userProperties = ((AppComponents) component).eventProcessor.getSnapshot();

        if (CommonUtils.isNullOrEmpty(userProperties.properties))
            return "";

        if (userProperties.properties.containsKey("abx:user_id")
                || userProperties.properties.containsKey("user_id")) {

            String userId = (String) userProperties.properties.get("abx:user_id");

            if (!CommonUtils.isNullOrEmpty(userId)) {
                userId = userId.substring(7);
            } else {
                userId = (String) userProperties.properties.get("user_id");
                if (!CommonUtils.isNullOrEmpty(userId)) {
                    userId = userId.substring(7);
                }
            }
            return userId;
        }

        return "";
    }

    /**
     * Reads properties from deviceInfo cast to UserPropertyStorage, a different source than
     * getStoredUserId. The input is prefixed with "string:" and compared exactly with both stored
     * keys. For example, input "u123" matches a stored "string:u123". A null input becomes
     * "string:null".
     */
    public boolean isUserIdMatched(String userId) {

        UserProperties userProperties = ((UserPropertyStorage) ((AppComponents) component).deviceInfo).getUserProperties();

        if (CommonUtils.isNullOrEmpty(userProperties.properties))
            return false;

        if (userProperties.properties.containsKey("abx:user_id")
                || userProperties.properties.containsKey("user_id")) {

            userId = "string:" + userId;


            if (userId.equals((String) userProperties.properties.get("abx:user_id"))) {
                AbxLog.i("userId is matched. input: " + userId, true);
                return true;
            }

            String userId2 = (String) userProperties.properties.get("user_id");

            if (userId.equals(userId2)) {
                AbxLog.i("userId is matched. input: " + userId, true);
                return true;
            }

            // Only the user_id value appears in this log, even when abx:user_id was compared
            // first.
            AbxLog.i("userId is not matched. userId: " + userId2, true);
        }

        return false;
    }

    /**
     * Runs only with a context, a non-empty dfnId, the stored flag exactly 1 (the default 0
     * disables it) and the beacon class present by name. The name check keeps code that touches
     * that class from running when the library is not linked. Each call runs the two beacon calls
     * on a newly created single-thread executor.
     */
    public void startTvAttribution(final String dfnId) {

        if (this.context == null) {
            AbxLog.w("context is null", true);
            return;
        }

        if (CommonUtils.isNullOrEmpty(dfnId)) {
            AbxLog.d("dfnId is null", true);
            return;
        }

        //S3 설정에서 경로설치가 허용된 경우만 관련 처리를 실행합니다.
        long active = preferences.getLong(PreferenceKey.LONG_S3_CONFIG_TV_ATTRIBUTION_WITHOUT_SUPPORT_LIBRARY_ACTIVE, 0L);

        // Any value other than 1, including the default 0 for a missing key, turns the feature
        // off.
        if (active != 1) {
            AbxLog.d("LONG_S3_CONFIG_TV_ATTRIBUTION_ACTIVE is " + active, true);
            return;
        }

        //Beacon 객체가 포함된 라이브러리가 링크되어 있지 않으면 처리하지 않습니다.
        boolean beaconIsAvailable = CommonUtils.hasClass("com.pci.beacon.PCI");

        if (!beaconIsAvailable) return;
        AbxLog.i("startTvAttributionBeacon", true);

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // IncompatibleClassChangeError is swallowed without logging, so a linked
                    // library with a different shape fails quietly. Other exceptions are logged.
                    PCI.e(context).b(dfnId, "1004");
                    PCI.e(context).a(dfnId, "1004");

                } catch (IncompatibleClassChangeError ignore) {
                } catch (Exception e) {
                    AbxLog.w(e, true);
                }
            }
        });
    }

    /**
     * Runs on actionHistoryExecutor. The user id is sent only for USER_ID type and when non-empty,
     * with offset and limit zero and timestamp 0. The response goes to ActionHistoryCallback with
     * actionHistoryDb as data. After handleResponse returns, unsynced rows older than the last
     * server timestamp are deleted.
     */
    private void fetchActionHistoryFromServer(ActionHistoryIdType actionHistoryIdType, final List historyIdList, @Nullable String jwtToken, final Completion completion) {

        HashMap<String, String> headers = new HashMap<>();
        CommonModelFactory commonModelFactory = new CommonModelFactory(this.preferences, context, deviceInfo);
        String userId = AdBrixRm.getUserId();

        String userIdForId = null;
        if (actionHistoryIdType == ActionHistoryIdType.USER_ID && !CommonUtils.isNullOrEmpty(userId)) {
            userIdForId = userId;
        }
        ActionHistoryRequest actionHistoryRequest =
                new ActionHistoryRequest(commonModelFactory.build(), historyIdList, 0, 0, 0L, userIdForId);

        // The Authorization header is added only when a token is given; otherwise the map stays
        // empty.
        if (jwtToken != null) headers.put("Authorization", jwtToken);

        UploadResponseHandler responseHandler = new UploadResponseHandler<>(

                new ActionHistoryCallback(this, completion), actionHistoryDb);

        // The connection carries the header map and the request object for this one call.
        HttpRequest request = ((AppComponents) component).createApiConnection().withParams(headers).withHeaders(actionHistoryRequest);
        responseHandler.handleResponse(request);

        // A query failure becomes SQLITE_QUERY_ERROR and only logs, so no rows are deleted in that
        // case.
        Result<Long> lastServerTimestamp;
        try {
            lastServerTimestamp = Success.of(actionHistoryDb.actionHistoryDbHelper.getLastServerTimeStamp());
        } catch (Exception e) {
            lastServerTimestamp = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }

        // On success the timestamp is passed as the cutoff to deleteOutdatedPushData.
        lastServerTimestamp.onSuccess(this::deleteOutdatedPushData)
                .onFailure((failedResult -> {
                            AbxLog.d("getLastServerTimeStamp failed!", true);
                        })
                );
    }

    /**
     * A stored time of -1, the default when nothing was saved, means no response yet and counts as
     * not expired. Otherwise the time is expired ten calendar days after the last response. For
     * example, a response at noon on the 1st expires after noon on the 11th.
     */
    public boolean isInAppMessageExpired() {

        long lastTime = preferences.getLong(PreferenceKey.LONG_IN_APP_MESSAGE_LAST_RESPONSE_TIME, -1L);

        if (lastTime == -1) return false;
        Date lastResponseTime = new Date(lastTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastResponseTime);
        calendar.add(Calendar.DAY_OF_MONTH, 10);

        return new Date().after(calendar.getTime());
    }

    /**
     * Queues savePushAction on the action history thread. When the executor is null or shut down
     * the payload is dropped with no log or callback.
     */
    public void handlePushData(String userInfo) {
        if (this.actionHistoryExecutor != null) {
            if (this.actionHistoryExecutor.isShutdown()) {
                return;
            }
            this.actionHistoryExecutor.submit(() -> {
                savePushAction(userInfo);
            });
        }
    }

    /**
     * Runs on actionHistoryExecutor. It deletes rows already synced to the server, then asks the
     * server side to clear them. A local delete failure ends with SQLITE_QUERY_ERROR and no
     * request is sent.
     */
    private void clearSyncedActionHistoryAndSync(Completion completion, ActionHistoryIdType actionHistoryIdType, @Nullable String jwtToken) {
        ActionHistoryApiModel actionHistoryApiModel;

        Result createDeleteRowCountResult;
        try {
            int deleteRowCount = actionHistoryDb.actionHistoryDbHelper.getWritableDatabase()
                    .delete("ActionHistory", "IsServerSynced = 1", null);
            AbxLog.d("clearSyncedActionHistoryInLocalDB: Deleted row count = " + deleteRowCount, true);
            createDeleteRowCountResult = Success.empty();
        } catch (Exception e) {
            createDeleteRowCountResult = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }

        if (!createDeleteRowCountResult.isSucceeded()) {
            completion.handle(ActionHistoryError.SQLITE_QUERY_ERROR.getError());
            return;
        } else {
            actionHistoryApiModel = null;
            try {

                CommonInfo commonInfo = new CommonModelFactory(this.preferences, context, deviceInfo).build();
                String appKey = this.preferences.getString(PreferenceKey.STRING_APPKEY, (String) null);
                String adId = this.preferences.getString(PreferenceKey.STRING_ADID, (String) null);
                String userId = AdBrixRm.getUserId();
                String userIdForId = null;
                if (!CommonUtils.isNullOrEmpty(userId)) {
                    userIdForId = userId;
                }

                // A null type is resolved here: USER_ID when a non-empty user id exists, otherwise
                // ADID. An explicit USER_ID with no user id leaves identifier null and ends in
                // NULL_ID_ERROR.
                if (actionHistoryIdType == null) {
                    actionHistoryIdType = userIdForId != null ? ActionHistoryIdType.USER_ID : ActionHistoryIdType.ADID;
                }

                String identifier;
                if (actionHistoryIdType == ActionHistoryIdType.ADID) {
                    identifier = adId;
                } else {
                    identifier = userIdForId;
                }

                // A missing app key or identifier is thrown and caught just below, so the caller
                // receives an Error result rather than an exception.
                if (appKey == null) {
                    throw new RuntimeException(ActionHistoryError.NO_APPKEY_ERROR.getErrorMessage());
                } else if (identifier == null) {
                    throw new RuntimeException(ActionHistoryError.NULL_ID_ERROR.getErrorMessage());
                } else {
                    // A null history id and timestamp 0 are sent, unlike insertActionHistoryLocal,
                    // which sends the inserted row's values.
                    actionHistoryApiModel = new ActionHistoryApiModel(actionHistoryIdType, appKey, identifier, null, 0L, commonInfo);
                }

            } catch (Exception e) {
                AbxLog.e(e, true);
                completion.handle(io.selvedex.sdk.domain.model.Error.of(e));
                return;
            }

            if (actionHistoryApiModel == null) {
                completion.handle(ActionHistoryError.NULL_ACTION_HISTORY_API_MODEL_ERROR.getError());
                return;
            }

            HashMap<String, String> headers = new HashMap<>();
            if (jwtToken != null) headers.put("Authorization", jwtToken);

            HttpRequest request = ((AppComponents) component).createApiConnection().withParams(headers).withHeaders(actionHistoryApiModel);

            // The response goes to ActionHistoryQueryCallback with no extra data, and that
            // callback completes the caller's completion.
            UploadResponseHandler responseHandler = new UploadResponseHandler<>(new ActionHistoryQueryCallback(completion), null);

            responseHandler.handleResponse(request);
        }
    }

    /**
     * Deletes every row (the where clause "1" matches all) and only logs the outcome. No
     * completion is involved.
     */
    private void clearAllActionHistoryLocal() {
        Result<Empty> deleteRowCountResult;
        try {
            int deleteRowCount = actionHistoryDb.actionHistoryDbHelper.getWritableDatabase()
                    .delete("ActionHistory", "1", null);
            AbxLog.d("clearAllActionHistoryInLocalDB: Deleted row count = " + deleteRowCount, true);
            deleteRowCountResult = Success.empty();
        } catch (Exception e) {
            deleteRowCountResult = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }

        deleteRowCountResult.onSuccess((Completion<Empty>) (__) -> {
            AbxLog.d("clearAllActionHistoryInLocalDB onSuccess!", true);
        }).onFailure((failedResult -> {
            AbxLog.d("clearAllActionHistoryInLocalDB onFailure: " + failedResult.getMessage(), true);
        }));
    }

    /**
     * Joins the group and the name with ':' into one key.
     */
    public static String buildKey(final String group, final String name) {
        // The capacity is exact: group length plus name length plus one separator. For example,
        // "abx" and "purchase" give "abx:purchase" with capacity 12. A null group or name throws
        // from length().
        return new StringBuilder(group.length() + name.length() + 1)
                .append(group).append(":").append(name).toString();
    }

    /**
     * Proceeds only when the stored in-app flag is exactly 1; the default -1 fails at once. Unless
     * forced, it stops early while the cache window is open. Otherwise it posts common info, the
     * stored checksum and any user id, then saves the response or, on failure, clears old content.
     */
    public void fetchInAppMessage(boolean isForceFetch, Completion<Result<Empty>> completion) {

        if (preferences.getLong(PreferenceKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L) != 1) {
            completion.handle(io.selvedex.sdk.domain.model.Error.of("InAppMessage is not active!"));
            return;
        }

        if (!isForceFetch) {
            // 만료시간 체크해서 끝냄
            int minutesToExpiry = preferences.getInt(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, -1);
            long lastHitTimeLong = preferences.getLong(PreferenceKey.LONG_IN_APP_MESSAGE_LAST_RESPONSE_TIME, -1L);
            // The cache stays valid while last response time plus minutes × 60000 is at or after
            // now. For example, 30 minutes gives a 1,800,000 ms window. With both defaults the sum
            // is -60001, so a fetch always happens.
            long cacheExpireTimeCriterion = minutesToExpiry * 60 * 1000;
            long lastHitTimeCriterion = lastHitTimeLong + cacheExpireTimeCriterion;

            long now = System.currentTimeMillis();

            if (lastHitTimeCriterion >= now) {
                AbxLog.d("inAppMessage Data is already cached", true);
                completion.handle(Success.empty());
                return;
            }
        }

        AbxLog.d("inAppMessageApiConnection start ::: ", true);

        try {
            // The callback data is inAppMessageDao, passed as the second constructor argument, so
            // both callbacks cast it back to a DAO.
            UploadResponseHandler responseHandler = new UploadResponseHandler<>(

                    new UploadResponseHandler.UploadCallback() {

                        @Override
                        public void onSuccess(String requestBody, int statusCode, Object data) {
                            InAppMessageDao dao = (InAppMessageDao) data;

                            AbxLog.d("Terminated inAppMessageApiConnection", true);
                            AbxLog.d("inAppMessageApiConnection connectSuccess !! ", true);

                            if (completion == null) {
                                AbxLog.d("completion is null", true);
                            } else {
                                try {
                                    // The stored user id from getStoredUserId, without the
                                    // "string:" prefix, is saved with the response body.
                                    dao.saveResponse(requestBody, getStoredUserId());
                                    completion.handle(Success.empty());
                                } catch (Exception e) {
                                    AbxLog.d("inserApiResponse2Table jsonerror : " + e, true);
                                    completion.handle(io.selvedex.sdk.domain.model.Error.of(e));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Object data) {
                            InAppMessageDao dao = (InAppMessageDao) data;

                            AbxLog.d("Terminated inAppMessageApiConnection", true);
                            AbxLog.d("inAppMessageApiConnection connectFail !! ", true);

                            // A failure clears the whole local cache only when the last successful
                            // response is more than ten days old. Otherwise the cached messages
                            // are kept and only the error is reported.
                            if (isInAppMessageExpired()) {
                                AbxLog.d("fetchInAppMessage is expired. All inAppMessage contents is deleted.", true);
                                dao.clearAll();

                                if (completion == null) {
                                    AbxLog.d("completion is null", true);
                                    return;
                                }
                                completion.handle(io.selvedex.sdk.domain.model.Error.of("inAppMessageApiConnection connectFail !! fetchInAppMessage is expired. All inAppMessage contents is deleted."));
                                return;
                            }

                            if (completion == null) {
                                AbxLog.d("completion is null", true);
                            } else
                                completion.handle(io.selvedex.sdk.domain.model.Error.of("inAppMessageApiConnection connectFail !!"));
                        }

                    }, inAppMessageDao);

            CommonInfo commonInfo = new CommonModelFactory(preferences, context, deviceInfo).build();
            // An empty checksum is sent when none is stored.
            String checksum = preferences.getString(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, "");
            String userId = AdBrixRm.getUserId();
            String userIdForId = null;
            if (!CommonUtils.isNullOrEmpty(userId)) {
                userIdForId = userId;
            }

            InAppMessageRequest inAppMessageRequest = new InAppMessageRequest(commonInfo, checksum, userIdForId);

            String jwtTokenStr = preferences.getString(PreferenceKey.STRING_IN_APP_MESSAGE_TOKEN, (String) null);

            HashMap<String, String> headers = new HashMap<>();
            if (jwtTokenStr != null) headers.put("Authorization", jwtTokenStr);

            HttpRequest request = ((AppComponents) component).createApiConnection().withParams(headers).withHeaders(inAppMessageRequest);
            // The retry variant of the handler is used here, unlike the action history calls,
            // which use handleResponse.
            responseHandler.handleResponseWithRetry(request, false);
        } catch (Exception e) {
            // A failure while building the request is reported to the completion, so the caller
            // gets exactly one result on this path.
            AbxLog.e("inAppMessageApiConnection Request Error: ", e, true);
            completion.handle(io.selvedex.sdk.domain.model.Error.of(e));
        }
    }

    /**
     * Runs on actionHistoryExecutor. It deletes only rows marked IsServerSynced = 1 and reports
     * Success.empty or SQLITE_QUERY_ERROR, with no server call.
     */
    private void clearSyncedActionHistoryLocal(Completion completion) {

        Object queryResult;

        try {
            int deleteRowCount = this.actionHistoryDb.actionHistoryDbHelper.getWritableDatabase()
                    .delete("ActionHistory", "IsServerSynced = 1", null);
            AbxLog.d("clearSyncedActionHistoryInLocalDB: Deleted row count = " + deleteRowCount, true);
            queryResult = Success.empty();
        } catch (Exception e) {
            queryResult = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }

        completion.handle(queryResult);
    }

    /**
     * Wipes local state and leaves a stopped marker. App key and secret key are read before the
     * wipe, because they would otherwise be lost with the cleared preferences. The executor is
     * shut down with shutdownNow, so queued action history tasks do not run, and later calls fail
     * or are dropped until restartSdk recreates it.
     */
    public void stopSdk(boolean enableServerSync) {

        //삭제 API가 이미 실패한 상태에서 서버 동기화 없이 다시 호출되면 중단합니다.
        if (SdkUtils.getDrState(this.preferences) == 4 && !enableServerSync) {
            AbxLog.e("Delete API failed again!", true);
            return;
        }

        // 백업 (앱키, 시크릿키)
        String appKey = preferences.getString(PreferenceKey.STRING_APPKEY, (String) null);
        String secretKey = preferences.getString(PreferenceKey.STRING_SECRETKEY, (String) null);

        // Inapp Message 캐시 삭제
        if (inAppMessageDao == null) {
            AbxLog.w("inAppMessageDAO is null", false);
        } else {
            inAppMessageDao.clearAll();
        }

        // Action History Cache 삭제
        try {
            // Drops the table itself, not just its rows. restartSdk recreates it with CREATE TABLE
            // IF NOT EXISTS.
            actionHistoryDb.actionHistoryDbHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS ActionHistory");
            AbxLog.d("ActionHistory Database is deleted", true);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }

        //액션 히스토리를 더 이상 처리하지 않습니다.
        if (this.actionHistoryExecutor != null) this.actionHistoryExecutor.shutdownNow();

        //모든 사용자 환경설정을 삭제합니다.
        this.preferences.values = new ConcurrentHashMap<>();
        // Registered listeners are discarded along with the values, so none of them hear about the
        // writes below.
        this.preferences.listeners = new HashMap<>();
        ((AppPreferences) this.preferences.storage).clear();

        // 백업컬럼 저장 (앱키,시크릿키,SDK_STOP 값)
        PreferenceEntry entry;

        // These four entries are the only preferences left after a stop. restartSdk later sets
        // BOOLEAN_IS_SDK_STOPPED back to false.
        entry = new PreferenceEntry(PreferenceKey.BOOLEAN_IS_SDK_STOPPED, true, 5, this.getClass().getName(), true);
        this.preferences.put(entry);

        entry = new PreferenceEntry(PreferenceKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC, enableServerSync, 5, this.getClass().getName(), true);
        this.preferences.put(entry);

        entry = new PreferenceEntry(PreferenceKey.STRING_APPKEY, appKey, 5, this.getClass().getName(), true);
        this.preferences.put(entry);

        entry = new PreferenceEntry(PreferenceKey.STRING_SECRETKEY, secretKey, 5, this.getClass().getName(), true);
        this.preferences.put(entry);
    }

    /**
     * When the stored state is 1, it returns a type-2 delete request. For state 3 it builds the
     * type-3 request itself, with a fresh identity snapshot and a restart event. For any other
     * state it returns the type-3 builder's own build().
     */
    public ApiRequest prepareInitRestart(String registrationId) {
        if (SdkUtils.getDrState(this.preferences) != 1) {
            DeleteRequestBuilder builder = new DeleteRequestBuilder(component, registrationId, 3);
            if (SdkUtils.getDrState(this.preferences) == 3) {
                // Identity is reset and device info refreshed before the ids are read, so the
                // snapshot below reflects the new values.
                builder.identityManager.reset();
                builder.deviceInfo.refresh();
                DeviceIdentity deviceIdentity = new DeviceIdentity(
                        builder.preferences.getString(PreferenceKey.STRING_ADID, (String) null),
                        builder.preferences.getString(PreferenceKey.STRING_GAID, (String) null),
                        builder.preferences.getString(PreferenceKey.STRING_UUID, (String) null),
                        builder.preferences.getString(PreferenceKey.STRING_IDFA, (String) null),
                        builder.preferences.getString(PreferenceKey.STRING_IDFV, (String) null),
                        builder.preferences.getString(PreferenceKey.STRING_IGAW_ID, (String) null),
                        builder.preferences.getString(PreferenceKey.STRING_DFN_ID, (String) null),
                        builder.preferences.getBoolean(PreferenceKey.BOOLEAN_AD_ID_OPT_OUT, false),
                        builder.preferences.getString(PreferenceKey.STRING_REGISTRATION_ID, (String) null),
                        builder.preferences.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE, false), false);
                long currentTimeMillis = System.currentTimeMillis();

                //저장된 재시작 시각이 없으면 현재 시각으로 만듭니다.
                PreferenceKey datetimeKey = PreferenceKey.STRING_INIT_RESTART_EVENT_DATETIME;
                String initRestartDatetime = builder.preferences.getString(datetimeKey, (String) null);
                // A restart time is generated only when none is stored, and it is saved so later
                // calls reuse the same value.
                if (CommonUtils.isNullOrEmpty(initRestartDatetime)) {
                    AbxLog.w("getNotSyncedInitRestartDatetime is null", true);
                    initRestartDatetime = CommonUtils.getCurrentUTCInDBFormat(currentTimeMillis);
                    builder.preferences.put(new PreferenceEntry(datetimeKey, initRestartDatetime, 5,
                            DeleteRequestBuilder.class.getName(), true));
                }

                //저장된 마지막 오픈 ID가 없으면 새로 만듭니다.
                PreferenceKey lastOpenIdKey = PreferenceKey.STRING_LAST_OPEN_ID;
                String lastOpenId = builder.preferences.getString(lastOpenIdKey, (String) null);
                // A generated id is written to both the last-open and last-first-open keys, so
                // both stay equal after this step.
                if (CommonUtils.isNullOrEmpty(lastOpenId)) {
                    AbxLog.w("getNotSyncedInitRestartLastFirstOpenId is null", true);
                    lastOpenId = CommonUtils.randomUUIDWithCurrentTime(currentTimeMillis);
                    builder.preferences.put(new PreferenceEntry(PreferenceKey.STRING_LAST_FIRSTOPEN_ID, lastOpenId, 5,
                            DeleteRequestBuilder.class.getName(), true));
                    builder.preferences.put(new PreferenceEntry(lastOpenIdKey, lastOpenId, 5,
                            DeleteRequestBuilder.class.getName(), true));
                }
                String appKey = builder.preferences.getString(PreferenceKey.STRING_APPKEY, (String) null);
                PreferenceKey prevIdKey = PreferenceKey.STRING_PREV_ID;
                // STRING_PREV_ID is cleared before the event is built and set to lastOpenId only
                // after the JSON is complete. On a JSONException it stays null and restartEvent
                // may be partly filled.
                builder.preferences.put(new PreferenceEntry(prevIdKey, null, 5,
                        DeleteRequestBuilder.class.getName(), true));
                JSONObject restartEvent = new JSONObject();
                try {
                    Event event = new Event(lastOpenId, "", 0L, initRestartDatetime);
                    CommonInfo commonInfo = new CommonModelFactory(builder.preferences, builder.context,
                            builder.deviceInfo).build();
                    // Uses EventTransformer.Default instead of this instance's eventFactory.
                    EventModelBuilder generator = new EventModelBuilder(new EventTransformer.Default(),
                            builder.preferences);
                    generator.event = event;
                    EventModel model = generator.build();
                    restartEvent.put("common", commonInfo.getJson());
                    restartEvent.put("evt", model.getJson());
                    builder.preferences.put(new PreferenceEntry(prevIdKey, lastOpenId, 5,
                            DeleteRequestBuilder.class.getName(), true));
                } catch (JSONException e) {
                    AbxLog.e(e, true);
                }
                return new ApiRequest(deviceIdentity, builder.registrationId, builder.requestType,
                        initRestartDatetime, restartEvent, appKey);
            }
            // Reached for any state other than 1 and 3.
            return builder.build();

        } else {
            return new DeleteRequestBuilder(component, registrationId, 2).build();
        }
    }

    /**
     * Prepares the SDK to handle new events. Used when initializing the SDK again after it has been stopped.
     *
     * @param isAgree    if true, the action history table and executor are created again.
     * @param isTracking whether ADID tracking is enabled.
     */
    public void restartSdk(boolean isAgree, boolean isTracking) {

        // When the stored state is 3 and agreement is not given, the method returns without
        // changing any preference.
        if (SdkUtils.getDrState(this.preferences) == 3 && !isAgree) {
            //재시작이 이미 실패한 상태에서 다시 호출되면 중단합니다.
            AbxLog.e("Initialize restart failed again!", true);
            return;
        }

        PreferenceEntry entry;

        // Agreement clears the stored restart time. The table and executor are rebuilt unless the
        // state is 1.
        if (isAgree) {
            entry = new PreferenceEntry(PreferenceKey.STRING_INIT_RESTART_EVENT_DATETIME, null, 5, this.getClass().getName(), true);
            this.preferences.put(entry);

            if (SdkUtils.getDrState(this.preferences) != 1) {
                try {
                    ActionHistoryDbHelper dbHelper = actionHistoryDb.actionHistoryDbHelper;
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Matches the columns the rest of this class queries: HistoryId is unique, and
                    // IsServerSynced and IsRead default to 0, so new rows count as unsynced for
                    // deleteOutdatedPushData.
                    db.execSQL("CREATE TABLE IF NOT EXISTS ActionHistory (HistoryId TEXT UNIQUE, ActionType TEXT ,TimeStamp INT, StepId TEXT, CycleTime TEXT, Contents TEXT, CampaignRevisionNO INT, CampaignId TEXT, GroupCode TEXT, IsServerSynced INT DEFAULT 0, IsRead INT DEFAULT 0)");
                    AbxLog.d("ActionHistory Database is created", true);
                } catch (Exception e) {
                    AbxLog.e(e, true);
                }

                // A new executor replaces the one stopSdk shut down. Without agreement this does
                // not happen, and action history calls keep failing or being dropped.
                actionHistoryExecutor = Executors.newSingleThreadExecutor();
            }
        }

        entry = new PreferenceEntry(PreferenceKey.BOOLEAN_ENABLE_ADID_TRACKING, isTracking, 5, this.getClass().getName(), true);
        this.preferences.put(entry);

        //SDK 중지 상태를 해제합니다.
        entry = new PreferenceEntry(PreferenceKey.BOOLEAN_IS_SDK_STOPPED, false, 5, SdkCoreManager.class.getName(), true);
        this.preferences.put(entry);

        //서버 동기화 중지 상태를 저장합니다.
        entry = new PreferenceEntry(PreferenceKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC, !isAgree, 5, SdkCoreManager.class.getName(), true);
        this.preferences.put(entry);
    }

    /**
     * Queues the server fetch on the action history thread. When the executor is missing or shut
     * down, the completion gets an error at once on the caller's thread.
     */
    public void fetchActionHistory(ActionHistoryIdType actionHistoryIdType, List historyIdList, @Nullable String jwtToken, Completion completion) {

        if (this.actionHistoryExecutor != null && !this.actionHistoryExecutor.isShutdown()) {
            this.actionHistoryExecutor.submit(() -> {

                fetchActionHistoryFromServer(actionHistoryIdType, historyIdList, jwtToken, completion);
            });
            return;
        }
        completion.handle(io.selvedex.sdk.domain.model.Error.of("actionHistoryExecutor is not available now!"));
    }

    /**
     * Deletes unsynced rows whose TimeStamp is strictly older than the server timestamp. For
     * example, a cutoff of 1000 removes a row at 999 and keeps one at 1000. The outcome reaches
     * only the log.
     */
    private void deleteOutdatedPushData(Long timestamp) {

        AbxLog.d("getLastServerTimeStamp : " + timestamp, true);

        long timestampValue = timestamp;

        try {
            AbxLog.d("deleteOutdatedPushData: Deleted row count = " + this.actionHistoryDb.actionHistoryDbHelper
                    .getWritableDatabase()
                    .delete("ActionHistory", "IsServerSynced = 0 AND TimeStamp < " + timestampValue, null), true);
            Success.empty();
        } catch (Exception e) {
            ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }
    }

    /**
     * Same executor guard as the other entry points. The query runs on the action history thread
     * and its result goes to completion.
     */
    public void getActionHistoryRange(final int offset, final int count, final List<String> historyIdList, Completion<Result<List<ActionHistory>>> completion) {
        if (this.actionHistoryExecutor != null && !this.actionHistoryExecutor.isShutdown()) {
            this.actionHistoryExecutor.submit(() -> {

                queryActionHistoryRange(completion, offset, count, historyIdList);
            });
            return;
        }
        completion.handle(io.selvedex.sdk.domain.model.Error.of("actionHistoryExecutor is not available now!"));
    }

    /**
     * The helper's list is wrapped in Success, and any exception becomes SQLITE_QUERY_ERROR, so
     * completion is always called once.
     */
    private void queryActionHistoryRange(Completion completion, int offset, int count, List historyIdList) {

        Object queryResult;

        try {
            queryResult = Success.of(this.actionHistoryDb.actionHistoryDbHelper.getActionHistoryRange(offset, count, historyIdList));
        } catch (Exception e) {
            queryResult = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }

        completion.handle(queryResult);
    }

    /**
     * Same executor guard. The lookup by ids runs on the action history thread.
     */
    public void getActionHistoryByIds(final List<String> historyIdList, Completion<Result<List<ActionHistory>>> completion) {
        if (this.actionHistoryExecutor != null && !this.actionHistoryExecutor.isShutdown()) {
            this.actionHistoryExecutor.submit(() -> {

                queryActionHistoryByIds(completion, historyIdList);
            });
            return;
        }
        completion.handle(io.selvedex.sdk.domain.model.Error.of("actionHistoryExecutor is not available now!"));
    }

    /**
     * The helper's result is wrapped in Success, and any exception becomes SQLITE_QUERY_ERROR.
     */
    private void queryActionHistoryByIds(Completion completion, List historyIdList) {

        Object queryResult;

        try {
            queryResult = Success.of(this.actionHistoryDb.actionHistoryDbHelper.getActionHistoryByIds(historyIdList));
        } catch (Exception e) {
            queryResult = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }

        completion.handle(queryResult);
    }

    /**
     * Queues a local insert followed by a server upload. A missing or shut-down executor reports
     * an error at once.
     */
    public void insertActionHistory(@Nullable String jwtToken, String historyId, long timestamp, Completion<Result<Empty>> completion) {
        if (this.actionHistoryExecutor != null && !this.actionHistoryExecutor.isShutdown()) {
            this.actionHistoryExecutor.submit(() -> {

                insertActionHistoryLocal(historyId, timestamp, completion, jwtToken);
            });
            return;
        }
        completion.handle(io.selvedex.sdk.domain.model.Error.of("actionHistoryExecutor is not available now!"));

    }

    /**
     * Inserts the row locally first and stops with SQLITE_QUERY_ERROR if that fails. It then sends
     * this historyId and timestamp to the server. The id type is always USER_ID when a non-empty
     * user id exists and ADID otherwise, with no caller choice.
     */
    private void insertActionHistoryLocal(String historyId, long timestamp, Completion completion, String jwtToken) {

        Result insertRowCountResult;

        try {
            this.actionHistoryDb.actionHistoryDbHelper.insertActionHistory(timestamp, historyId);
            insertRowCountResult = Success.empty();
        } catch (Exception e) {
            insertRowCountResult = ActionHistoryError.SQLITE_QUERY_ERROR.getError();
        }


        if (!insertRowCountResult.isSucceeded()) {
            completion.handle(ActionHistoryError.SQLITE_QUERY_ERROR.getError());
            return;
        } else {

            ActionHistoryApiModel actionHistoryApiModel = null;
            try {

                CommonInfo commonInfo = new CommonModelFactory(this.preferences, this.context, deviceInfo).build();
                String appKey = this.preferences.getString(PreferenceKey.STRING_APPKEY, (String) null);
                String adId = this.preferences.getString(PreferenceKey.STRING_ADID, (String) null);
                String userId = AdBrixRm.getUserId();
                String userIdForId = null;
                if (!CommonUtils.isNullOrEmpty(userId)) {
                    userIdForId = userId;
                }

                ActionHistoryIdType actionHistoryIdType = userIdForId != null ? ActionHistoryIdType.USER_ID : ActionHistoryIdType.ADID;
                String identifier;
                if (actionHistoryIdType == ActionHistoryIdType.ADID) {
                    identifier = adId;
                } else {
                    identifier = userIdForId;
                }

                // A missing app key or identifier is thrown, caught below and returned as an
                // Error. The local row inserted above is not removed.
                if (appKey == null) {
                    throw new RuntimeException(ActionHistoryError.NO_APPKEY_ERROR.getErrorMessage());
                } else if (identifier == null) {
                    throw new RuntimeException(ActionHistoryError.NULL_ID_ERROR.getErrorMessage());
                } else {
                    actionHistoryApiModel = new ActionHistoryApiModel(actionHistoryIdType, appKey, identifier, historyId, timestamp, commonInfo);
                }
            } catch (Exception exception) {
                AbxLog.e(exception, true);
                completion.handle(io.selvedex.sdk.domain.model.Error.of(exception));
                return;
            }

            if (actionHistoryApiModel == null) {
                completion.handle(ActionHistoryError.NULL_ACTION_HISTORY_API_MODEL_ERROR.getError());
                return;
            }

            HashMap<String, String> headers = new HashMap<>();
            if (jwtToken != null) headers.put("Authorization", jwtToken);

            HttpRequest request = ((AppComponents) component).createApiConnection().withParams(headers).withHeaders(actionHistoryApiModel);

            // ActionHistoryCompletion receives the response and forwards it to the caller's
            // completion.
            UploadResponseHandler responseHandler = new UploadResponseHandler<>(new ActionHistoryCompletion(completion), null);

            responseHandler.handleResponse(request);
        }

    }

    /**
     * Queues the local delete of synced rows plus the server request. The id type and token may be
     * null, and a null type is resolved from the user id later.
     */
    public void clearSyncedActionHistory(Completion completion, @Nullable ActionHistoryIdType actionHistoryIdType, @Nullable String jwtToken) {

        if (this.actionHistoryExecutor != null && !this.actionHistoryExecutor.isShutdown()) {
            this.actionHistoryExecutor.submit(() -> {

                clearSyncedActionHistoryAndSync(completion, actionHistoryIdType, jwtToken);
            });
            return;
        }
        completion.handle(io.selvedex.sdk.domain.model.Error.of("actionHistoryExecutor is not available now!"));
    }


    /**
     * Local-only counterpart of clearSyncedActionHistory; the server is not contacted.
     */
    public void clearSyncedActionHistoryRows(Completion<Result<Empty>> completion) {

        if (this.actionHistoryExecutor != null && !this.actionHistoryExecutor.isShutdown()) {
            this.actionHistoryExecutor.submit(() -> {

                clearSyncedActionHistoryLocal(completion);
            });
            return;
        }
        completion.handle(io.selvedex.sdk.domain.model.Error.of("actionHistoryExecutor is not available now!"));
    }



    /**
     * Queues deletion of every row. When the executor is null or shut down the call does nothing,
     * and no result is reported in any case.
     */
    public void clearAllActionHistory() {

        if (this.actionHistoryExecutor != null) {
            if (this.actionHistoryExecutor.isShutdown()) {
                return;
            }
            this.actionHistoryExecutor.submit(() -> {
                clearAllActionHistoryLocal();
            });
        }
    }



}
