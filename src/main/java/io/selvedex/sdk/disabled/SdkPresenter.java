/*
 * Implements the SDK's public API on top of a core manager, a session manager, a deeplink handler
 * and a daily timer, all taken from the component container. Many calls cast the manager to
 * SdkCoreManager and forward to it. Login, logout and paged events instead build EventModel
 * objects here, pass them to the app's event listener and hand them to UnsentEventFlusher. onPause
 * schedules a delayed end_session; onResume either cancels it or closes the old session and starts
 * a new one typed as first, deeplink, push or basic open. The presenter observes its
 * collaborators, so each Event they publish is logged through update.
 */
package io.selvedex.sdk.disabled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.push.notification.AbxPushReceiver;

import io.selvedex.sdk.builder.CommonModelFactory;
import io.selvedex.sdk.builder.DeleteRequestBuilder;
import io.selvedex.sdk.builder.EventModelBuilder;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.core.EventBusTimer;
import io.selvedex.sdk.core.EventPackageSender;
import io.selvedex.sdk.core.InstallReferrerHandler;
import io.selvedex.sdk.core.ObserverRegistry;
import io.selvedex.sdk.core.UnsentEventFlusher;
import io.selvedex.sdk.core.UnsentEventSender;
import io.selvedex.sdk.core.UploadCallback;
import io.selvedex.sdk.database.InAppMessageDao;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.datastore.AttributionCallbackAdapter;
import io.selvedex.sdk.datastore.CiProfileCallbackAdapter;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.datastore.DeleteUserDataCallback;
import io.selvedex.sdk.datastore.InAppMessageCompletion;
import io.selvedex.sdk.datastore.RestartSdkCallback;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.datastore.ServerPingTask;
import io.selvedex.sdk.datastore.SetSubscriptionCallbackAdapter;
import io.selvedex.sdk.datastore.SubscriptionStatusCallbackAdapter;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.ActionHistory;
import io.selvedex.sdk.domain.model.ActionHistoryIdType;
import io.selvedex.sdk.domain.model.AttributionModel;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.EventData;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.SelfServeInAppMessage;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.domain.model.SubscriptionStatusUpdate;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.z.Base64Encoder;
import io.selvedex.sdk.z.CursorUtils;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.legacy.LegacyMigrator;
import io.selvedex.sdk.legacy.LegacyStore;
import io.selvedex.sdk.model.ApiRequest;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.model.CiProfile;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.model.EventPackage;
import io.selvedex.sdk.model.SubscriptionQuery;
import io.selvedex.sdk.model.UserProperties;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.session.CampaignHandler;
import io.selvedex.sdk.session.DailyFirstOpenTask;
import io.selvedex.sdk.session.DailyFirstOpenTimer;
import io.selvedex.sdk.session.DeeplinkHandler;
import io.selvedex.sdk.session.DeferredDeeplinkTask;
import io.selvedex.sdk.session.SessionAutoEventTask;
import io.selvedex.sdk.session.SessionManager;
import io.selvedex.sdk.tracking.AppStartTracker;
import io.selvedex.sdk.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method casts the injected ComponentProvider to AppComponents and the ComponentBase
 * to SdkCoreManager, so both must be those concrete types or the first call throws
 * ClassCastException.
 */
public final class SdkPresenter implements SdkApi, IObserver {

    /**
     * Container that supplies the session manager, deeplink handler, timer, context, storage and
     * API connections used below.
     */
    public final ComponentProvider component;
    /**
     * Core manager. Methods cast it to SdkCoreManager for its event store, preferences,
     * user-property factory and in-app message DAO.
     */
    public final ComponentBase manager;
    public final SessionManager sessionManager;
    public final DeeplinkHandler deepLinkHandler;
    /**
     * Drives the daily first-open task that onResume schedules once per timer lifetime.
     */
    public final DailyFirstOpenTimer heartbeatTimer;
    public final Context context;

    /**
     * Wires the presenter into three collaborators and may report an app start, so construction
     * has side effects beyond field assignment.
     */
    public SdkPresenter(final ComponentProvider component, final ComponentBase manager) {
        this.component = component;
        this.manager = manager;

        AppComponents appComponents = (AppComponents) component;
        sessionManager = appComponents.getEventHandler();
        // Registering as observer means any Event the session manager publishes, such as the
        // end_session in onResume, reaches update() and is logged through the core manager.
        sessionManager.addObserver(this);

        deepLinkHandler = appComponents.getLinkHandler();
        deepLinkHandler.addObserver(this);

        heartbeatTimer = appComponents.getDataHandler();
        heartbeatTimer.addObserver(this);

        context = appComponents.getContext();
        // The app-start report is sent only when a network is available at construction. onPause
        // repeats the same check later.
        if (SdkUtils.isNetworkConnected(context)) {
            new AppStartTracker(manager).track();
        }
    }

    /**
     * Does no setup. It logs a formatted warning naming the state "Active" and the command
     * "initialize", then reports SUCCESS with that text, so callers are never told of a failure
     * here.
     */
    @Override
    public void initialize(Context context, String appKey, String secretKey, final DeviceInfo2.Callbacks.ResultCallback resultCallback) {
                String message;
                message = String.format("\ud604\uc7ac\uc0c1\ud0dc : %s \uc5d0\uc11c\ub294 %s \uba85\ub839\uc744 \uc218\ud589\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ud638\ucd9c\uc740 \ubb34\uc2dc\ub429\ub2c8\ub2e4.",
                        "Active", "initialize");
                AbxLog.w(message, true);
                // resultCallback is used without a null check, so a null callback throws here.
                resultCallback.onResult(ApiResult2.ApiResultStatus.SUCCESS, message);
    }

    /**
     * Starts an install-referrer request only when the handler reports the referrer as missing.
     * Otherwise it returns at once and nothing else runs.
     */
    @Override
    public void checkInstallReferrer() {
        ComponentProvider component = this.component;
        InstallReferrerHandler installReferrerHandler = new InstallReferrerHandler(((AppComponents) component).context, component);
        if (!installReferrerHandler.isReferrerMissing()) {
            return;
        }

        // The completed flag is reset before the request, so the stored state reads as incomplete
        // until the callback runs.
        installReferrerHandler.setReferrerCompleted(false);
        installReferrerHandler.requestReferrer(new InstallReferrerHandler.ReferrerCallback() {
            @Override
            public void onComplete(final HashMap<String, Object> source, final InstallReferrerHandler handler) {
                AbxLog.d("getInstallReferrer success: " + source.toString(), true);
                // The referrer client is closed and dropped as soon as the result arrives, and
                // device info is then collected again so it can include the new referrer data.
                handler.referrerClient.endConnection();
                handler.referrerClient = null;
                ((DeviceInfo2) ((AppComponents) component).deviceInfo).collectDeviceInfo();
            }
        });
    }

    /**
     * Forwards to the unsent-event flusher, which reports the outcome through the given callback.
     */
    @Override public void flushAllEvents(Completion<Result<Empty>> callback) {
        ((SdkCoreManager) this.manager).eventStore.flushUnsent(callback);
    }

    /**
     * Rebuilds the pending event list from stored packages and uploads it when it holds at least
     * delaySeconds events. The comparison uses that field as an event count.
     */
    @Override
    public void runOnIdleTime() {
        UnsentEventSender unsentEventSender = ((SdkCoreManager) this.manager).eventStore.eventStore;
        EventBusTimer eventBusTimer = unsentEventSender.eventEventBusTimer;
        // Packages are flattened in load order into one list, so the head holds the oldest events.
        Collection collection = unsentEventSender.loadEventPackages();
        LinkedList<EventModel> linkedList = new LinkedList<>();
        for (EventPackage eventPackage : (Collection<EventPackage>) collection) {
            linkedList.addAll(eventPackage.events);
        }
        // The list is capped at 1000 by polling from the head, which drops the oldest. For
        // example, 1200 stored events lose the first 200.
        if (linkedList.size() > 1000) {
            while (linkedList.size() > 1000) {
                ((LinkedList) linkedList).poll();
            }
        }

        UUID.randomUUID().toString();
        // Returns with no side effects when nothing is stored. eventBusTimer is started only when
        // at least one event exists.
        if (CommonUtils.isNullOrEmpty((Queue) linkedList)) {
            return;
        }
        AbxLog.d("EventQueue size : " + linkedList.size(), true);
        eventBusTimer.start();

        if (CommonUtils.isNullOrEmpty((Queue) linkedList)) {
            AbxLog.d("packageQueue.eventModels is null or empty", true);
            return;
        }

        // For example, with delaySeconds 30, 25 pending events wait for a later call, while 30 or
        // more trigger the upload below.
        if (linkedList.size() >= eventBusTimer.delaySeconds) {
            AbxLog.d("Trying to upload " + eventBusTimer.delaySeconds + " events.", true);
            UploadCallback uploadCallback = new UploadCallback();
            // Packages are read again rather than reusing linkedList, so the upload uses the
            // stored state at this moment. It is trimmed to 1000 the same way.
            Collection pendingPackages = unsentEventSender.loadEventPackages();
            LinkedList<EventModel> pendingEvents = new LinkedList<>();
            for (EventPackage pendingPackage : (Collection<EventPackage>) pendingPackages) {
                pendingEvents.addAll(pendingPackage.events);
            }

            if (pendingEvents.size() > 1000) {
                while (pendingEvents.size() > 1000) {
                    pendingEvents.poll();
                }
            }

            // All pending events go out as one package, and UploadCallback receives the result.
            EventPackage uploadPackage = new EventPackage(pendingEvents);
            unsentEventSender.flushEventsNotSent(uploadPackage, uploadCallback);
        }
    }

    /**
     * Logs an abx:logout event after clearing local user state. The order is block check, state
     * reset, in-app message, validation, model build, then buffer flush.
     */
    @Override public void logout(Completion<Result<Response>> callback) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;

        // Category "abx" and name "logout". Both are needed by the filter check and the in-app
        // message key below.
        Event event = new Event("abx", "logout", null, 0L, 0L);
        // Callers are told through the callback, when one is given, that the event was filtered.
        // No user state has been cleared at this point.
        if (sdkManager.eventFilter.isEventBlocked(event.name, event.category)) {
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("event is blocked"));
            }
            return;
        }

        // abx:is_user_id_changed is true whenever a user id was stored, and abx:prev_user_id
        // carries that id, which may be null or empty.
        String prevId = sdkManager.getStoredUserId();
        boolean isSwitchingAccount = !CommonUtils.isNullOrEmpty(prevId);
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("abx:is_user_id_changed", isSwitchingAccount);
            eventParams.put("abx:prev_user_id", prevId);
        } catch (JSONException e) {
            AbxLog.e("parsing error: ", e, true);
        }
        // Values are rewritten with type prefixes before being turned into the event's parameter
        // map.
        event.params = CommonUtils.getMapFromJSONObject(CommonUtils.parseValueWithDataType(eventParams, CommonUtils.FixType.PREFIX));

        // User properties are cleared before EventModelBuilder receives eventFactory below, so the
        // logout event is built from the cleared state.
        sdkManager.eventFactory.clear();
        sdkManager.clearAllActionHistory();

        // A missing DAO only skips the in-app message cleanup. Logout still goes on.
        InAppMessageDao dao = sdkManager.inAppMessageDao;
        if (dao == null) {
            AbxLog.w("inAppMessageDAO is null", false);
        } else {
            try {
                AbxLog.w("deleteAllUserInAppMessageDBContents", false);

                // Only rows whose identifier type is user_id are removed, across three tables.
                // Rows kept under other identifier types stay, and each count is logged.
                int result = dao.dbHelper.getWritableDatabase().delete("InAppMessage", "InAppIdentifierType=?", new String[]{"user_id"});
                AbxLog.d("deleteAllUserInAppMessageTable: Deleted row count = " + result, true);
                result = dao.dbHelper.getWritableDatabase().delete("Triggers", "TriggersIdentifierType=?", new String[]{"user_id"});
                AbxLog.d("deleteAllUserTriggersTable: Deleted row count = " + result, true);
                result = dao.dbHelper.getWritableDatabase().delete("AvailableTime", "AvailableIdentifierType=?", new String[]{"user_id"});
                AbxLog.d("deleteAllUserAvailableTimeTable: Deleted row count = " + result, true);

                // Minutes-to-expiry is reset to 0 and the checksum to null, clearing the cached
                // in-app message state tied to the removed rows.
                dao.preferences.put(new PreferenceEntry(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, Integer.valueOf(0), 5, InAppMessageDao.class.getName(), true));
                dao.preferences.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, null, 5, InAppMessageDao.class.getName(), true));
            } catch (Exception e) {
                AbxLog.e(e, true);
            }
        }

        // The key is built from category and name, and a stored in-app message keyed to logout is
        // opened by its campaign id.
        String key = SdkCoreManager.buildKey("abx", "logout");
        DfnInAppMessage userInAppMessage = InAppMessageManager.SingletonHolder.instance.getMessageByEventName(key);
        if (CommonUtils.notNull(userInAppMessage)) {
            AdBrixRm.openInAppMessage(userInAppMessage.getCampaignId(), null);
        }

        // The second validation runs after local state has already been reset. A block here only
        // suppresses sending the event.
        if (sdkManager.eventValidator.shouldBlockEvent(event)) {
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("event is blocked"));
            }
            return;
        }

        // The builder combines the event with the property factory and preferences. A null model
        // stops the flow with an error result.
        AtomicReference<EventModel> eventModel = new AtomicReference<>();
        EventModelBuilder builder = new EventModelBuilder(sdkManager.eventFactory, sdkManager.preferences);
        builder.event = event;
        eventModel.getAndSet(builder.build());
        if (eventModel.get() == null) {
            AbxLog.e("repositoryImpl::logEvent error!! eventModel is null", true);
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("repositoryImpl::logEvent error!! eventModel is null"));
            }
            return;
        }

        // The flusher comes from the container rather than from sdkManager.eventStore, and a null
        // flusher is reported through the callback.
        UnsentEventFlusher eventBuffer = ((AppComponents) sdkManager.component).unsentEventFlusher;
        if (CommonUtils.isNull(eventBuffer)) {
            AbxLog.e("eventBuffer is null", true);
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("eventBuffer is null"));
            }
            return;
        }

        LinkedList<EventModel> eventModels = new LinkedList<>();
        eventModels.add(eventModel.get());
        // The app-level listener gets each non-signal event with freshly built common info before
        // the event is queued.
        AdBrixRm.EventListener eventListener = AdBrixRm.getEventListener();
        if (!CommonUtils.isNull(eventListener) && !UnsentEventFlusher.isSignalEvent(eventModel.get())) {
            EventPackageSender sender = (EventPackageSender) eventBuffer.eventStore.eventSender;
            CommonInfo commonInfo = new CommonModelFactory(sender.storage, sender.context, sender.installTracker).build();
            eventListener.onEvent(new EventData(eventModel.get(), commonInfo));
        }
        // The callback is passed on, so the flush result, not this method, completes the caller's
        // request.
        eventBuffer.flushBuffer(eventModels, callback);
        // The logout event id becomes STRING_PREV_ID, which logSameEventWithPaging reads as the
        // previous id for its next events.
        sdkManager.preferences.put(new PreferenceEntry(PreferenceKey.STRING_PREV_ID, event.eventId, 5, SdkCoreManager.class.getName(), true));

        Context context = ((AppComponents) sdkManager.component).context;
        if (CommonUtils.isNull(context)) {
            AbxLog.e("context is null", true);
            return;
        }

        // The ternary binds last, so this is true only when offline, not stopped, and the event is
        // end_session.
        boolean hasEvents = SdkUtils.isNetworkConnected(context) || sdkManager.sessionState.stopped.get()
                || !event.name.equals("end_session") ? false : true;
        if (hasEvents) {
            sdkManager.eventStore.getClass();
        }

        // Properties are cleared a second time after the event is queued, so they are empty once
        // logout returns.
        sdkManager.eventFactory.clear();
    }

    @Override
    public void clearAllActionHistoryInLocalDB() {
        ((SdkCoreManager) this.manager).clearAllActionHistory();
    }

    @Override
    public void logEvent(final Event event) {
        ((SdkCoreManager) this.manager).logEvent(event);
    }

    /**
     * Logs abx:user_property_changed only when applying the change reported a modification, so
     * no-op changes send no event.
     */
    @Override
    public void saveUserProperty(UserPropertyChange entry) {
        if (saveUserPropertyWithoutEvent(entry)) {
            Event userPropertyChange = new Event("abx", "user_property_changed", null, 0L, 0L);
            ((SdkCoreManager) this.manager).logEvent(userPropertyChange);
        }
    }

    @Override
    public void clearUserProperty() {
        ((SdkCoreManager) this.manager).eventFactory.clear();
    }

    /**
     * Returns the factory's own changed flag. The AtomicBoolean only holds it in between.
     */
    @Override
    public Boolean saveUserPropertyWithoutEvent(UserPropertyChange entry) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;

        AtomicBoolean changedProperties = new AtomicBoolean(false);

        changedProperties.getAndSet(sdkManager.eventFactory.applyCommands(entry));

        return changedProperties.get();
    }

    /**
     * Sends the delete request and reports through DeleteUserDataCallback. Errors thrown while
     * building or connecting are turned into a FAILURE result carrying the exception text.
     */
    @Override
    public void deleteUserData(String userId, final DeviceInfo2.Callbacks.DeleteCallback resultCallback) {
        AbxLog.d("Delete user data api called!", true);
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        try {
            // The trailing 1 is passed to the request builder unchanged.
            ApiRequest apiRequest = new DeleteRequestBuilder(sdkManager.component, userId, 1).build();
            HttpRequest connection = ((AppComponents) sdkManager.component).createApiConnection().withHeaders(apiRequest);
            new UploadResponseHandler<>(new DeleteUserDataCallback(sdkManager, resultCallback), null).handleResponse(connection);
        } catch (Exception exception) {
            AbxLog.e("Delete API Request Error: ", exception, true);
            resultCallback.onResult(ApiResult2.ApiResultStatus.FAILURE, exception.toString());
        }
    }

    /**
     * Same request and error pattern as deleteUserData, using the restart request prepared from
     * appKey. isStop goes to RestartSdkCallback.
     */
    @Override
    public void restartSdk(String appKey, boolean isStop, final DeviceInfo2.Callbacks.RestartCallback resultCallback) {
        AbxLog.d("Restart SDK api called!", true);
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        try {
            ApiRequest apiRequest = sdkManager.prepareInitRestart(appKey);
            HttpRequest connection = ((AppComponents) sdkManager.component).createApiConnection().withHeaders(apiRequest);
            new UploadResponseHandler<>(new RestartSdkCallback(sdkManager, isStop, resultCallback), null).handleResponse(connection);
        } catch (Exception exception) {
            AbxLog.e("Restart API Request Error: ", exception, true);
            resultCallback.onResult(ApiResult2.ApiResultStatus.FAILURE, exception.toString());
        }
    }

    @Override
    public void insertPushData(String msg) {
        ((SdkCoreManager) this.manager).handlePushData(msg);
    }

    @Override
    public void getActionHistory(int start, int end, List<String> ids, Completion<Result<List<ActionHistory>>> callback) {
        ((SdkCoreManager) this.manager).getActionHistoryRange(start, end, ids, callback);
    }

    @Override
    public void getAllActionHistory(List<String> ids, Completion<Result<List<ActionHistory>>> callback) {
        ((SdkCoreManager) this.manager).getActionHistoryByIds(ids, callback);
    }

    /**
     * Forwards to insertActionHistory with the arguments in the same order. Despite the API name,
     * the manager method named that way is what runs.
     */
    @Override
    public void deleteActionHistory(@Nullable String actionId, String tableId, long timestamp, Completion<Result<Empty>> callback) {
        ((SdkCoreManager) this.manager).insertActionHistory(actionId, tableId, timestamp, callback);
    }

    /**
     * Both idType and mediaId may be null and are forwarded as they are.
     */
    @Override
    public void deleteAllActionHistory(Completion callback, @Nullable ActionHistoryIdType idType, @Nullable String mediaId) {
        ((SdkCoreManager) this.manager).clearSyncedActionHistory(callback, idType, mediaId);
    }

    @Override
    public void fetchActionHistoryFromServer(ActionHistoryIdType idType, List ids, @Nullable String fromTimeStamp, Completion callback) {
        ((SdkCoreManager) this.manager).fetchActionHistory(idType, ids, fromTimeStamp, callback);
    }

    @Override
    public void clearSyncedActionHistoryInLocalDB(Completion<Result<Empty>> callback) {
        ((SdkCoreManager) this.manager).clearSyncedActionHistoryRows(callback);
    }

    @Override
    public void fetchInAppMessage(boolean force, Completion<Result<Empty>> callback) {
        ((SdkCoreManager) this.manager).fetchInAppMessage(force, callback);
    }

    /**
     * Logs one logical event split into pages. Each JSONObject in params becomes a separate event
     * with the same id, order numbers and timestamp, tagged with abx:page 1, 2, 3 and so on.
     */
    @Override
    public void logSameEventWithPaging(final String desc, final String category, final List<JSONObject> params) {
        final SdkCoreManager manager = (SdkCoreManager) this.manager;

        // Filtered events stop here, before any in-app message or stored counter is touched.
        if (manager.eventFilter.isEventBlocked(desc, category)) {
            return;
        }

        String eventName = SdkCoreManager.buildKey(category, desc);
        InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.instance;

        // In-app message lookup runs before validation, so a message can still be shown for an
        // event that shouldBlock later rejects.
        if (inAppMessageManager.canShow()) {
            DfnInAppMessage inAppMessage = null;
            // With no params the lookup is by event name alone. Otherwise each page's params are
            // tried in order until one matches.
            if (CommonUtils.isNullOrEmpty(params)) {
                inAppMessage = inAppMessageManager.getMessageByEventName(eventName);
            } else {
                if (inAppMessageManager.isActive()) {
                    Context context = inAppMessageManager.getActivity();
                    if (CommonUtils.isNull(context)) {
                        AbxLog.d("getInAppMessageByEventNameWithParamList activity is null", true);
                        inAppMessage = null;
                    } else if (CommonUtils.isNull(inAppMessageManager.component)) {
                        AbxLog.d("factory is null", true);
                        inAppMessage = null;
                    } else {
                        InAppMessageDao dao = new InAppMessageDao(context.getApplicationContext(),
                                ((AppComponents) inAppMessageManager.component).localStorage);
                        // A lookup that throws is logged and the next page is tried, so one bad
                        // parameter object does not end the search.
                        for (JSONObject eventParams : params) {
                            try {
                                inAppMessage = dao.getMessageByEvent(eventName, eventParams);
                            } catch (Exception e) {
                                AbxLog.w(e, true);
                            }
                            if (CommonUtils.notNull(inAppMessage)) break;
                        }
                    }
                } else {
                    inAppMessage = null;
                }
            }
            // show is called even when inAppMessage is null, and the manager decides what a null
            // message means.
            inAppMessageManager.show(inAppMessage, null, false);
        }

        String blockEventKey = category + ":" + desc;
        // The block key joins category and desc with a colon, for example "abx:purchase" for
        // category "abx" and desc "purchase".
        if (manager.eventValidator.shouldBlock(blockEventKey)) return;

        // Id, time and both order counters are drawn once, so every page shares them, and each
        // counter grows by one per call, not per page.
        long requestTimeMillis = System.currentTimeMillis();
        String eventId = CommonUtils.randomUUIDWithCurrentTime(requestTimeMillis);
        String requestUTCTimeInDBFormat = CommonUtils.getCurrentUTCInDBFormat(requestTimeMillis);
        String prevId = manager.preferences.getString(PreferenceKey.STRING_PREV_ID, (String) null);
        long sessionOrderNo = manager.preferences.incrementLong(PreferenceKey.LONG_SESSION_ORDER_NO);
        long eventOrderNo = manager.preferences.incrementLong(PreferenceKey.LONG_EVENT_ORDER_NO);
        final AtomicReference<EventModel> eventModel = new AtomicReference<>();
        List<EventModel> eventModels = new ArrayList<>();
        Event event = null;
        // Page numbers start at 1 and rise only when a page's model is built.
        int pageCount = 1;

        for (JSONObject eventParams : params) {
            try {
                JSONObject pageJsonObject = new JSONObject();
                pageJsonObject.put("abx:page", pageCount);
                pageJsonObject = CommonUtils.parseValueWithDataType(pageJsonObject, CommonUtils.FixType.PREFIX);
                // The stored value is the typed-prefixed string from parseValueWithDataType, so
                // page 2 is written as its prefixed string form, not the bare integer.
                eventParams.put("abx:page", pageJsonObject.getString("abx:page"));
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }

            event = new Event(eventId, prevId, category, desc, CommonUtils.getMapFromJSONObject(eventParams),
                    sessionOrderNo, eventOrderNo, requestUTCTimeInDBFormat);
            EventModelBuilder builder = new EventModelBuilder(manager.eventFactory, manager.preferences);
            builder.event = event;
            eventModel.getAndSet(builder.build());
            // A single failed build returns before any page is flushed and before STRING_PREV_ID
            // changes.
            if (eventModel.get() == null) {
                AbxLog.e("repositoryImpl::logEvent error!! eventModel is null", true);
                return;
            } else {
                eventModels.add(eventModel.get());
                pageCount++;
            }
        }

        UnsentEventFlusher eventBuffer = manager.eventStore;
        // Events are handed to the buffer in chunks of the buffer's batch size; the last chunk takes the remainder.
        LinkedList<EventModel> pagedModels = new LinkedList<>();
        // The batch size is read from delaySeconds and used as an event count. A value of 0 would
        // make the division below throw ArithmeticException.
        int pageSize = eventBuffer.observable.delaySeconds;
        // Example: 25 models with pageSize 10 give pages 3 and remainder 5, so the loop takes
        // indexes 0–9, 10–19 and then 20–24.
        int pages = eventModels.size() / pageSize + 1;
        int remainder = eventModels.size() % pageSize;
        for (int page = 0; page < pages; page++) {
            int count = page == pages - 1 ? remainder : pageSize;
            for (int index = 0; index < count; index++) {
                EventModel model = eventModels.get(page * pageSize + index);
                pagedModels.add(model);
                // Each model is passed to the app listener as it is added, with common info built
                // once per model, unless it is a signal event.
                AdBrixRm.EventListener eventListener = AdBrixRm.getEventListener();
                if (!CommonUtils.isNull(eventListener) && !UnsentEventFlusher.isSignalEvent(model)) {
                    EventPackageSender sender = (EventPackageSender) eventBuffer.eventStore.eventSender;
                    CommonInfo commonInfo = new CommonModelFactory(sender.storage, sender.context, sender.installTracker).build();
                    eventListener.onEvent(new EventData(model, commonInfo));
                }
            }
            eventBuffer.flushBuffer(pagedModels, null);
        }

        // Every page used eventId, so this one id becomes the previous id for the next logged
        // event.
        manager.preferences.put(new PreferenceEntry(PreferenceKey.STRING_PREV_ID, eventId, 5, SdkCoreManager.class.getName(), true));
    }

    /**
     * Reads every in-app message row, attaches its triggers, and returns the list as Success, or
     * any exception as Error.
     */
    @Override
    public void getAllInAppMessage(Completion<Result<List<DfnInAppMessage>>> callback) {
        InAppMessageDao inAppMessageDAO = ((SdkCoreManager) this.manager).inAppMessageDao;
        // A missing DAO is reported as an error result, not an empty list.
        if (inAppMessageDAO == null) {
            callback.handle(Error.of("InAppMessageDAO is null!"));
            return;
        }

        Object result;
        try {
            List<DfnInAppMessage> inAppMessageList = new ArrayList<>();
            String inAppMessageTable = "InAppMessage";
            // Queries the whole table with no filter or order, so rows come back in the database's
            // own order.
            Cursor cursor = inAppMessageDAO.dbHelper.getReadableDatabase().query(inAppMessageTable,
                    new String[] {
                            "CampaignId",
                            "TimezoneOffset",
                            "TimezoneType",
                            "Type",
                            "Position",
                            "html",
                            "BgStyleBgColor",
                            "BgStyleOverlayColor",
                            "StartDateTime",
                            "EndDateTime",
                            "ExternalAttr",
                            "ExtConfig",
                            "InAppIdentifierType"},
                    null,
                    null,
                    null,
                    null,
                    null);

            // getColumnIndex returns -1 for a missing column, which makes the getter throw and
            // turns the result into Error.
            while (cursor.moveToNext()) {
                String campaignId = cursor.getString(cursor.getColumnIndex("CampaignId"));
                DfnInAppMessage inAppMessage = new DfnInAppMessage(
                        campaignId,
                        cursor.getString(cursor.getColumnIndex("Type")),
                        cursor.getString(cursor.getColumnIndex("Position")),
                        cursor.getString(cursor.getColumnIndex("InAppIdentifierType")),
                        cursor.getString(cursor.getColumnIndex("html")),
                        cursor.getString(cursor.getColumnIndex("BgStyleBgColor")),
                        cursor.getString(cursor.getColumnIndex("BgStyleOverlayColor")),
                        cursor.getLong(cursor.getColumnIndex("StartDateTime")),
                        cursor.getLong(cursor.getColumnIndex("EndDateTime")),
                        CommonUtils.convertNullStringToNull(cursor.getString(cursor.getColumnIndex("ExternalAttr"))),
                        CommonUtils.convertNullStringToNull(cursor.getString(cursor.getColumnIndex("ExtConfig"))),
                        inAppMessageDAO.getTriggers(campaignId));

                // Triggers are loaded per campaign inside the loop, one DAO call per row.
                inAppMessageList.add(inAppMessage);
            }

            // The cursor is closed only after the loop finishes. If the loop throws, control goes
            // to the catch.
            CursorUtils.closeQuietly(cursor);
            result = Success.of(inAppMessageList);
        } catch (Exception e) {
            result = Error.of(e);
        }
        ((Completion) callback).handle(result);
    }

    /**
     * Returns the stored user id with its 7-character type prefix removed. Missing or empty data
     * yields "" as a success.
     */
    @Override public void getUserId(Completion<Result<String>> callback) {
        UserProperties userProperties = ((DeviceInfo2) ((AppComponents) ((SdkCoreManager) manager).component).deviceInfo).getUserProperties();
        // Properties come from the device info snapshot, not from the property factory used by
        // login.
        if (CommonUtils.isNullOrEmpty(userProperties.properties)) {
            AbxLog.d("userProperty is empty or null", false);
            callback.handle(Success.of(""));
            return;
        }

        // Either key is accepted. abx:user_id is checked first below, and user_id is the fallback.
        if (!userProperties.properties.containsKey("abx:user_id")
                && !userProperties.properties.containsKey("user_id")) {
            AbxLog.d("userProperty doesn't has user_id", false);
            callback.handle(Success.of(""));
            return;
        }

        String value = (String) userProperties.properties.get("abx:user_id");
        if (!CommonUtils.isNullOrEmpty(value)) {
            // substring(7) drops the first seven characters, the length of the "string:" prefix
            // that the migration code strips. A shorter value would throw.
            callback.handle(Success.of(value.substring(7)));
            return;
        }

        value = (String) userProperties.properties.get("user_id");
        // When user_id is null or empty, that value itself is returned as success, so callers may
        // receive null here.
        if (CommonUtils.isNullOrEmpty(value)) {
            AbxLog.d("user_id is null or empty", false);
            callback.handle(Success.of(value));
            return;
        }

        callback.handle(Success.of(value.substring(7)));
    }

    /**
     * Runs on each activity resume. It may start a network ping, handles push opens, then ends or
     * keeps the session and picks the open type, and finally arms the daily timer.
     */
    @Override
    public void onResume(final Activity activity) {
        SessionManager manager = this.sessionManager;

        SdkCoreManager coreManager = (SdkCoreManager) manager.database;
        // The ping is attempted only when this setting is 1, the stored network is "wifi", and a
        // GAID is stored.
        long longS3ConfigSKBroadbandAttributionActive = coreManager.preferences.getLong(PreferenceKey.LONG_S3_CONFIG_SK_BROADBAND_ATTRIBUTION_ACTIVE, 0L);
        boolean migrated = false;
        if (longS3ConfigSKBroadbandAttributionActive != 1L) {
            AbxLog.d("LONG_S3_CONFIG_SK_BROADBAND_ATTRIBUTION_ACTIVE is " + longS3ConfigSKBroadbandAttributionActive, true);
        } else {
            String stringNetwork = coreManager.preferences.getString(PreferenceKey.STRING_NETWORK, (String) null);
            if ("wifi".equals(stringNetwork)) {
                String stringGaid = coreManager.preferences.getString(PreferenceKey.STRING_GAID, (String) null);
                if (!CommonUtils.isNullOrEmpty(stringGaid)) {
                    // The setting packs a 12-digit IP (3 digits per octet) followed by a 5-digit port.
                    String stringS3ConfigSKIpPort = coreManager.preferences.getString(PreferenceKey.STRING_S3_CONFIG_SK_IP_PORT, "23919300801006000");
                    String ipAddress;
                    // Only a 17-character setting is parsed. Any other length gives a null address
                    // and port -1.
                    if (!(stringS3ConfigSKIpPort == null || stringS3ConfigSKIpPort.length() != 17)) {
                        String ipDigits = stringS3ConfigSKIpPort.substring(0, 12);
                        String dotted = "";
                        int index = 0;
                        while (index < ipDigits.length()) {
                            int next = index + 3;
                            dotted = dotted + ipDigits.substring(index, next) + ".";
                            index = next;
                        }
                        ipAddress = dotted.substring(0, 15);
                    } else {
                        ipAddress = null;
                    }
                    int port;
                    if (!(stringS3ConfigSKIpPort == null || stringS3ConfigSKIpPort.length() != 17)) {
                        String portDigits = stringS3ConfigSKIpPort.substring(12, 17);
                        // One leading zero of the 5-digit port is dropped before parsing. For
                        // example, "08080" becomes "8080" and port 8080, and "12345" is parsed as
                        // it is.
                        if (portDigits.charAt(0) == '0') {
                            portDigits = portDigits.substring(1, 5);
                        }
                        port = Integer.parseInt(portDigits);
                    } else {
                        port = -1;
                    }
                    coreManager.preferences.getInt(PreferenceKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, 300);

                    // The payload is the 4-digit zero-padded version, then the GAID, then the
                    // 4-digit length of the Base64 text, then that text. Version 1 starts the
                    // payload with "0001".
                    int intS3ConfigSKPingVersion = coreManager.preferences.getInt(PreferenceKey.INT_S3_CONFIG_SK_PING_VERSION, 1);
                    String encode = Base64Encoder.encode("\"os\":\"0\",\"ccode\":\"C03000\"");
                    String payload = String.format("%04d", Integer.valueOf(intS3ConfigSKPingVersion)) + stringGaid
                            + String.format("%04d", Integer.valueOf(encode.length())) + encode;

                    // The ping runs on its own thread, so resume does not wait for it.
                    Thread thread = new Thread(new ServerPingTask(ipAddress, payload, port));
                    thread.start();
                }
            }
        }

        // For a push open, the payload under abx:gf:fcm is reduced to four campaign fields before
        // being used as session parameters.
        boolean isOpen = SessionManager.isPushOpen(activity);
        Map<String, Object> pushData = new HashMap<>();

        boolean isPushOpenWithData = false;
        if (isOpen) {
            Intent intent = activity.getIntent();

            Map<String, Object> params = new HashMap<>();

            if (intent == null) {
                AbxLog.i("intent is null", true);
            } else if (intent.getExtras() == null) {
                AbxLog.i("intent extras is null", true);
            } else {
                String remotePushData = intent.getExtras().getString("abx:gf:fcm");
                if (CommonUtils.isNullOrEmpty(remotePushData)) {
                    AbxLog.i("PUSH_REMOTE_DATA is null or empty", true);
                } else {
                    String CAMPAIGN_ID = "";
                    String STEP_ID = "";
                    // Missing fields keep these defaults: empty strings and -1 for the revision
                    // number.
                    int CAMPAIGN_REVISION_NO = -1;
                    String CYCLE_TIME = "";
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(remotePushData);
                        if (jsonObject.has("abx:gf:campaign_id")) {
                            CAMPAIGN_ID = jsonObject.getString("abx:gf:campaign_id");
                        }
                        if (jsonObject.has("abx:gf:cycle_time")) {
                            CYCLE_TIME = jsonObject.getString("abx:gf:cycle_time");
                        }
                        if (jsonObject.has("abx:gf:step_id")) {
                            STEP_ID = jsonObject.getString("abx:gf:step_id");
                        }
                        if (jsonObject.has("abx:gf:campaign_revision_no")) {
                            CAMPAIGN_REVISION_NO = jsonObject.getInt("abx:gf:campaign_revision_no");
                        }

                        // A fresh object holds only the four known keys, so any other payload
                        // fields are not carried into the session parameters.
                        jsonObject = new JSONObject();
                        jsonObject.put("abx:gf:campaign_id", CAMPAIGN_ID);
                        jsonObject.put("abx:gf:step_id", STEP_ID);
                        jsonObject.put("abx:gf:campaign_revision_no", CAMPAIGN_REVISION_NO);
                        jsonObject.put("abx:gf:cycle_time", CYCLE_TIME);
                        params = CommonUtils.getMapFromJSONObject(jsonObject);
                    } catch (JSONException e) {
                        AbxLog.e(e, true);
                    }
                }
            }
            // If the intent, its extras or the payload was missing, pushData is an empty map.
            pushData = params;

            // The activity's own intent is pointed at AbxPushReceiver by explicit class and
            // broadcast, keeping its action and extras.
            final Intent pushIntent = activity.getIntent();
            String action = pushIntent.getAction();
            pushIntent.setClass(activity.getApplicationContext(), AbxPushReceiver.class);
            pushIntent.setAction(action);
            activity.sendBroadcast(pushIntent);
            AbxLog.i("broadcast to AbxPushReceiver", true);

            // This check runs before the extras are removed, since it receives the data taken from
            // them.
            isPushOpenWithData = SessionManager.isPushOpenWithData(activity, pushData);
            // The stripped intent is set back on the activity, so later getIntent() calls no
            // longer see the push extras.
            Intent cleanIntent = activity.getIntent();
            cleanIntent.removeExtra("abx:gf:fcm");
            cleanIntent.removeExtra("bigPushProperties");
            cleanIntent.removeExtra("bigPictureProperties");
            activity.setIntent(cleanIntent);
        }

        boolean pushOpen = isOpen;

        // A pending timer means onPause scheduled an end_session under a minute ago. Cancelling it
        // keeps the current session going, and no new session starts.
        if (manager.autoEventTimer != null) {
            AbxLog.w("SessionAutoEventTimer is cancelled", true);
            CommonUtils.cancelTimerTask(manager.autoEventTask);
            manager.autoEventTask = null;
            CommonUtils.cancelTimer(manager.autoEventTimer);
            manager.autoEventTimer = null;

            // The push extras are removed again here, which only matters when the timer branch is
            // taken.
            if (pushOpen) {
                final Intent cleanIntent = activity.getIntent();
                cleanIntent.removeExtra("abx:gf:fcm");
                cleanIntent.removeExtra("bigPushProperties");
                cleanIntent.removeExtra("bigPictureProperties");
                activity.setIntent(cleanIntent);
            }
        } else if (!manager.sessionActive.sessionRunning.get()) {
            // The old session is ended only if it has an id, differs from the last ended one, and
            // its end was not yet sent.
            if (!CommonUtils.isNullOrEmpty(manager.currentSessionId) && manager.currentSessionId != manager.endSessionId) {
                Event temp = new Event("abx", "end_session",
                        null, 0L, manager.sessionEndTime - manager.sessionCreatedTime);
                if (!manager.endSessionSent) {
                    manager.endSessionId = manager.currentSessionId;
                    manager.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_END_SESSION_ID,
                            manager.endSessionId, 5, SessionManager.class.getName(), true));

                    // Publishing to observers reaches this presenter's update, which logs the
                    // end_session event.
                    Iterator iterator = manager.observers.iterator();
                    while (iterator.hasNext()) {
                        ((IObserver) iterator.next()).update(temp);
                    }

                    manager.sessionActive.sessionRunning.set(false);
                    // The sent flag and BOOLEAN_IS_END_SESSION_SENT_LAST are stored so the same
                    // session is not ended twice.
                    manager.endSessionSent = true;
                    manager.settings.put(new PreferenceEntry(PreferenceKey.BOOLEAN_IS_END_SESSION_SENT_LAST,
                            Boolean.TRUE, 5, SessionManager.class.getName(), true));
                }
            }

            // A first open is detected only by the absence of a stored first-open id.
            boolean firstOpen = manager.appState.settings.getString(PreferenceKey.STRING_LAST_FIRSTOPEN_ID, (String) null) == null ? true : false;

            if (firstOpen) {
                LegacyMigrator migrator = manager.dataStore;
                // Legacy settings are copied once, gated by BOOLEAN_IS_MIGRATED, but events are
                // moved on every pass that finds the legacy database.
                if (migrator.legacyStore.isLegacyDatabaseExists()) {
                    if (!migrator.settings.getBoolean(PreferenceKey.BOOLEAN_IS_MIGRATED, false)) {
                        migrateLegacySettings(migrator);
                    }
                    migrateLegacyEvents(migrator);
                    migrated = true;
                }

                // After a migration, the session starts as basic_open rather than first_open.
                if (migrated) {
                    manager.startSession(null, "basic_open");
                } else {
                    AppComponents components = manager.appState.components;
                    components.getRemoteConfig();
                    HashMap attributionParams = new HashMap();
                    DataRegistry settings = components.localStorage;
                    // Install-funnel values default to -1 for timestamps, 0 for counters and null
                    // for strings when never stored.
                    long marketInstallBtnClicked = settings.getLong(PreferenceKey.LONG_MARKET_INSTALL_BTN_CLICKED, -1L);
                    long appInstallStart = settings.getLong(PreferenceKey.LONG_APP_INSTALL_START, -1L);
                    int appInstallCompleted = settings.getInt(PreferenceKey.INT_APP_INSTALL_COMPLETED, 0);
                    String referrer = settings.getString(PreferenceKey.STRING_REFERRER, (String) null);
                    int appFirstOpen = settings.getInt(PreferenceKey.INT_APP_FIRST_OPEN, 0);
                    String clickAdKey = settings.getString(PreferenceKey.STRING_CLICK_ADKEY, (String) null);
                    attributionParams.put("abx:market_install_btn_clicked", marketInstallBtnClicked);
                    attributionParams.put("abx:app_install_start", appInstallStart);
                    attributionParams.put("abx:app_install_completed", appInstallCompleted);
                    attributionParams.put("abx:referrer", referrer);
                    attributionParams.put("abx:app_first_open", appFirstOpen);
                    attributionParams.put("abx:click_adkey", clickAdKey);

                    AbxLog.d("FirstOpen start", true);
                    // The returned event is needed for the deferred-deeplink request, so that
                    // thread starts only after the session begins.
                    Event logEventParameter = manager.startSession(attributionParams, "first_open");
                    AbxLog.d("FirstOpen finished successfully", true);

                    CampaignHandler appState = manager.appState;
                    String advertisingId = appState.settings.getString(PreferenceKey.STRING_ADID, (String) null);
                    AbxLog.d("getDeferredDeeplink start ::: ", true);
                    // Both the advertising id and the first_open event must exist, or the deferred
                    // deeplink is skipped with a warning.
                    if (advertisingId == null) {
                        AbxLog.w("AdvertisingId null, so cannot get DeferredDeeplink data", true);
                    } else if (logEventParameter == null) {
                        AbxLog.w("logEventParameter null, so cannot get DeferredDeeplink data", true);
                    } else {
                        new Thread(new DeferredDeeplinkTask(appState, logEventParameter)).start();
                    }
                    // Tracking parameters are removed from the activity's data using the stored
                    // app key.
                    SdkUtils.stripSelvedexParams(activity, manager.settings.getString(PreferenceKey.STRING_APPKEY, (String) null));
                }
            } else {
                DataRegistry settings = manager.settings;
                // Outside first open, deeplink data wins over push data, and basic_open is the
                // fallback.
                if (SdkUtils.hasDeeplinkData(activity, settings)) {
                    Uri deeplinkUri = SdkUtils.getDeeplinkUri(activity, true);
                    if (deeplinkUri == null) {
                        AbxLog.d("deeplink uri is null", true);
                        manager.startSession(null, "basic_open");
                    } else {
                        String deeplinkUrl = deeplinkUri.toString();
                        HashMap<String, Object> deeplinkMap = SdkUtils.parseDeeplinkParams(deeplinkUrl);

                        // A link already used or expired still starts a session, but as basic_open
                        // with no link parameters.
                        if (manager.filter.isUsedOrExpired(deeplinkMap)) {
                            manager.startSession(null, "basic_open");
                        } else {
                            manager.startSession(deeplinkMap, "deeplink_open");

                            // Observers receive the URI read with the flag false, while the
                            // session used the URI read with the flag true.
                            Uri originalUri = SdkUtils.getDeeplinkUri(activity, false);
                            ObserverRegistry registry = ObserverRegistry.RegistryHolder.instance;
                            String originalUrl = originalUri.toString();
                            Iterator iterator = registry.observers.iterator();
                            while (iterator.hasNext()) {
                                ((IObserver) iterator.next()).update(originalUrl);
                            }

                            SdkUtils.stripSelvedexParams(activity, manager.settings.getString(PreferenceKey.STRING_APPKEY, (String) null));
                        }
                    }
                } else if (isPushOpenWithData) {
                    // Push parameters are used only when isPushOpenWithData accepted them above.
                    manager.startSession(pushData, "push_open");
                } else {
                    manager.startSession(null, "basic_open");
                }
            }
        }

        // A timer is created only when none is held or its weak reference was cleared, so repeated
        // resumes do not add more timers.
        final DailyFirstOpenTimer fromStatsManager = this.heartbeatTimer;
        if (fromStatsManager.timerRef == null || fromStatsManager.timerRef.get() == null) {
            fromStatsManager.timerRef = new WeakReference<Timer>(new Timer());
            fromStatsManager.timer = fromStatsManager.timerRef.get();

            synchronized (fromStatsManager.timer) {
                fromStatsManager.task = new DailyFirstOpenTask(fromStatsManager);
                fromStatsManager.taskRef = new WeakReference<TimerTask>(fromStatsManager.task);
                fromStatsManager.task = fromStatsManager.taskRef.get();
                if (fromStatsManager.timer != null) {
                    try {
                        // The task runs once, 60000 ms (one minute) after scheduling. A scheduling
                        // error cancels the whole timer.
                        fromStatsManager.timer.schedule(fromStatsManager.task, 60000L);
                    } catch (Exception e) {
                        AbxLog.w(e, true);
                        fromStatsManager.cancelTimer();
                    }
                }
            }
        }
    }

    // Copies the values kept by the V1 SDK into the V2 settings, without overwriting existing V2 values.
    private static void migrateLegacySettings(LegacyMigrator migrator) {
        // Reads every legacy value first, then writes each into V2 settings only when V2 has no
        // value, except the uuid and a non-empty adId.
        AbxLog.d("Migration V1 to V2 is available. Start migrating!", true);
        LegacyStore legacyStore = migrator.legacyStore;
        String adId = legacyStore.getString("abx_generated_device_id");
        String uuid = legacyStore.getString("uuid");
        String legacyLastFirstOpenId = legacyStore.getString("last_firstopen_id");
        String legacyLastDeeplinkId = legacyStore.getString("last_deeplink_id");
        String legacyLastOpenId = legacyStore.getString("last_open_id");
        String legacyDailyFirstOpenPrevDate = legacyStore.getString("daily_first_open_prev_date");
        String legacyRegistrationId = legacyStore.getString("registration_id");
        // parseBoolean treats a missing or non-"true" string as false.
        boolean pushEnable = Boolean.parseBoolean(legacyStore.getString("push_enable"));
        boolean pushEnableOs = Boolean.parseBoolean(legacyStore.getString("push_enable_os"));
        String userProfile = legacyStore.getString("abx:userProfile");

        DataRegistry settings = migrator.settings;
        // The current V2 uuid is read but not compared, and the legacy uuid is written below
        // either way.
        settings.getString(PreferenceKey.STRING_UUID, (String) null);
        String lastFirstOpenId = settings.getString(PreferenceKey.STRING_LAST_FIRSTOPEN_ID, (String) null);
        String lastDeeplinkId = settings.getString(PreferenceKey.STRING_LAST_DEEPLINK_ID, (String) null);
        String lastOpenId = settings.getString(PreferenceKey.STRING_LAST_OPEN_ID, (String) null);
        String dailyFirstOpenPrevDate = settings.getString(PreferenceKey.STRING_DAILY_FIRST_OPEN_PREV_DATE, (String) null);
        String registrationId = settings.getString(PreferenceKey.STRING_REGISTRATION_ID, (String) null);
        // A missing V2 boolean throws, which leaves null and marks the flag for migration.
        Boolean isPushEnable = null;
        try {
            isPushEnable = settings.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE);
        } catch (PreferenceEntry.DataKeyException | DataRegistry.MissingKeyException ignored) {
        }
        Boolean isPushEnableOs = null;
        try {
            isPushEnableOs = settings.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE_OS);
        } catch (PreferenceEntry.DataKeyException | DataRegistry.MissingKeyException ignored) {
        }

        String owner = LegacyMigrator.class.getName();
        // An empty legacy adId is skipped so it cannot replace a stored one.
        if (!CommonUtils.isNullOrEmpty(adId)) {
            settings.put(new PreferenceEntry(PreferenceKey.STRING_ADID, adId, 5, owner, true));
            AbxLog.d("Migrated adId = " + adId, true);
        }
        // Written unconditionally, even when the legacy uuid is null.
        settings.put(new PreferenceEntry(PreferenceKey.STRING_UUID, uuid, 5, owner, true));
        AbxLog.d("Migrated uuid = " + uuid, true);
        if (lastFirstOpenId == null) {
            settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_FIRSTOPEN_ID, legacyLastFirstOpenId, 5, owner, true));
            AbxLog.d("Migrated last_firstopen_id = " + legacyLastFirstOpenId, true);
        }
        if (lastDeeplinkId == null) {
            settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_DEEPLINK_ID, legacyLastDeeplinkId, 5, owner, true));
            AbxLog.d("Migrated last_deeplink_id = " + legacyLastDeeplinkId, true);
        }
        if (lastOpenId == null) {
            settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_OPEN_ID, legacyLastOpenId, 5, owner, true));
            AbxLog.d("Migrated last_open_id = " + legacyLastOpenId, true);
        }
        if (dailyFirstOpenPrevDate == null) {
            settings.put(new PreferenceEntry(PreferenceKey.STRING_DAILY_FIRST_OPEN_PREV_DATE, legacyDailyFirstOpenPrevDate, 5, owner, true));
            AbxLog.d("Migrated daily_first_open_prev_date = " + legacyDailyFirstOpenPrevDate, true);
        }
        if (registrationId == null) {
            settings.put(new PreferenceEntry(PreferenceKey.STRING_REGISTRATION_ID, legacyRegistrationId, 5, owner, true));
            AbxLog.d("Migrated registration_id = " + legacyRegistrationId, true);
        }
        if (isPushEnable == null) {
            settings.put(new PreferenceEntry(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE, Boolean.valueOf(pushEnable), 5, owner, true));
            AbxLog.d("Migrated is_push_enable = " + pushEnable, true);
        }
        if (isPushEnableOs == null) {
            settings.put(new PreferenceEntry(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE_OS, Boolean.valueOf(pushEnableOs), 5, owner, true));
            AbxLog.d("Migrated is_push_enable_os = " + pushEnableOs, true);
        }

        // Legacy user properties are applied in full when V2 has none. Otherwise they are merged
        // only when both profiles carry the same user_id.
        if (userProfile != null && !userProfile.equals("")) {
            try {
                UserProperties currentProperties = migrator.userPropertyStore.getSnapshot();
                JSONObject legacyProfile = new JSONObject(userProfile);
                if (currentProperties.properties.isEmpty()) {
                    migrator.replaceUserProperties(legacyProfile);
                    String snapshotId = legacyStore.getString("user_snapshot_id");
                    settings.put(new PreferenceEntry(PreferenceKey.STRING_USER_SNAPSHOT_ID, snapshotId, 5, owner, true));
                } else {
                    String userId;
                    if (currentProperties.properties.containsKey("user_id")) {
                        userId = (String) currentProperties.properties.get("user_id");
                    } else {
                        userId = null;
                    }
                    // The V2 id has its "string:" prefix stripped before comparing it with the
                    // legacy plain string.
                    if (userId != null) {
                        userId = userId.replace("string:", "");
                    }
                    String legacyUserId = legacyProfile.has("user_id") ? legacyProfile.getString("user_id") : null;
                    // Profiles of a different user are left untouched, keeping the V2 properties
                    // as they are.
                    if (userId != null && userId.equals(legacyUserId)) {
                        migrator.mergeUserProperties(legacyProfile);
                    }
                }
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
            UserProperties migratedProperties = migrator.userPropertyStore.getSnapshot();
            try {
                AbxLog.d("UserProperties after migration = " + migratedProperties.getJson().toString(1), true);
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
        }
        // The migrated flag is set last, after all writes, and even when the profile JSON failed
        // to parse.
        settings.put(new PreferenceEntry(PreferenceKey.BOOLEAN_IS_MIGRATED, Boolean.TRUE, 5, owner, true));
    }

    // Moves the events stored by the V1 SDK into the V2 queue and drops the V1 tables.
    private static void migrateLegacyEvents(LegacyMigrator migrator) {
        // Reads V1 events, puts them ahead of the stored V2 queue, caps the merge at 1000, saves
        // it, then drops the V1 tables.
        AbxLog.d("V1 event migration is available. Start migrating!", true);
        LegacyStore legacyStore = migrator.legacyStore;
        ConcurrentLinkedQueue<EventModel> queue = new ConcurrentLinkedQueue<>();
        SQLiteDatabase legacyDatabase = legacyStore.database;
        EventPackage legacyPackage;
        // A missing legacy database yields an empty package, and the merge below still runs.
        if (legacyDatabase == null) {
            legacyPackage = new EventPackage(queue);
        } else {
            Cursor cursor = null;
            try {
                // Rows are read in ascending id order. Any listed exception ends reading and keeps
                // the events already queued.
                cursor = legacyDatabase.query("events", new String[]{"id", "data"}, null,
                        null, null, null, "id ASC", null);
                while (cursor.moveToNext()) {
                    String data = cursor.getString(1);
                    // Rows with empty data are skipped, not treated as errors.
                    if (CommonUtils.isNullOrEmpty(data)) {
                        continue;
                    }
                    queue.offer(EventModel.fromJson(LegacyStore.convertEvent(new JSONObject(data))));
                }
            } catch (JSONException e) {
                AbxLog.e(e, true);
            } catch (SQLiteException e) {
                AbxLog.w(String.format("getValue from %s failed: %s", "events", e.getMessage()), true);
            } catch (StackOverflowError e) {
                AbxLog.w(String.format("getValue from %s failed: %s", "events", e.getMessage()), true);
            } catch (RuntimeException e) {
                AbxLog.w(String.format("getValue from %s failed: %s", "events", e.getMessage()), true);
            } finally {
                CursorUtils.closeQuietly(cursor);
            }
            legacyPackage = new EventPackage(queue);
        }

        UnsentEventSender eventSender = migrator.unsentEventSender;
        try {
            LinkedList<EventPackage> packages = new LinkedList<>();
            Collection collection = eventSender.loadEventPackages();
            LinkedList<EventModel> storedEvents = new LinkedList<>();
            for (EventPackage storedPackage : (Collection<EventPackage>) collection) {
                storedEvents.addAll(storedPackage.events);
            }
            // Stored V2 events are trimmed to 1000 first, dropping the oldest.
            while (storedEvents.size() > 1000) {
                storedEvents.poll();
            }
            EventPackage currentPackage = new EventPackage(storedEvents);
            // Legacy events go first, so the cap below removes them before any V2 event. For
            // example, 700 legacy plus 500 stored events lose 200 legacy ones.
            packages.offer(legacyPackage);
            packages.offer(currentPackage);
            LinkedList<EventModel> mergedEvents = new LinkedList<>();
            Iterator iterator = packages.iterator();
            while (iterator.hasNext()) {
                mergedEvents.addAll(((EventPackage) iterator.next()).events);
            }
            while (mergedEvents.size() > 1000) {
                mergedEvents.poll();
            }
            EventPackage mergedPackage = new EventPackage(mergedEvents);
            // The merged package is written back through the sender. A failure is logged, and the
            // V1 tables are dropped anyway.
            eventSender.saveEventPackage(mergedPackage);
            AbxLog.d("Merging v1 events and v2 events is finished. EventQueue Size : "
                    + mergedPackage.toString(), true);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }

        LegacyStore legacyDb = migrator.legacyStore;
        SQLiteDatabase database = legacyDb.database;
        if (database != null) {
            database.execSQL("DROP TABLE IF EXISTS string_store");
            legacyDb.database.execSQL("DROP TABLE IF EXISTS events");
            // The check reads existence again after the drops to log whether removal worked.
            if (!legacyDb.isLegacyDatabaseExists()) {
                AbxLog.d("V1 Database is deleted!", true);
            } else {
                AbxLog.e("V1 Database is not deleted!", true);
            }
        }
    }

    /**
     * Ends foreground tracking. Any pending auto-event is cancelled, the end time is stored, and
     * end_session is scheduled a minute later unless onResume cancels it.
     */
    @Override
    public void onPause() {
        SessionManager sessionManager = this.sessionManager;

        // Cancelling first ensures only one delayed task exists at a time.
        AbxLog.w("SessionAutoEventTimer is cancelled", true);
        CommonUtils.cancelTimerTask(sessionManager.autoEventTask);
        sessionManager.autoEventTask = null;
        CommonUtils.cancelTimer(sessionManager.autoEventTimer);
        sessionManager.autoEventTimer = null;

        long requestTimeMillis = System.currentTimeMillis();
        // The end time is kept both in memory and in LONG_LAST_SESSION_END_TIME, and the in-memory
        // value is what onResume uses for duration.
        sessionManager.sessionEndTime = requestTimeMillis;

        sessionManager.settings.put(new PreferenceEntry(PreferenceKey.LONG_LAST_SESSION_END_TIME,
                Long.valueOf(requestTimeMillis), 5, SessionManager.class.getName(), true));
        String eventId = CommonUtils.randomUUIDWithCurrentTime(requestTimeMillis);
        String endTime = CommonUtils.getCurrentUTCInDBFormat(requestTimeMillis);

        // The duration is the time since session creation, using the end time just set.
        Event temp = new Event(eventId, "end_session",
                sessionManager.sessionEndTime - sessionManager.sessionCreatedTime, endTime);
        sessionManager.autoEventTimer = new Timer();

        synchronized (sessionManager.autoEventTimer) {
            sessionManager.autoEventTask = new SessionAutoEventTask(sessionManager, temp);
            // A one-shot delay of 60000 ms. onResume checks this timer to decide whether the
            // session continues.
            sessionManager.autoEventTimer.schedule(sessionManager.autoEventTask, 60000L);
        }

        // Reports an app start on pause too, when a network is available.
        if (SdkUtils.isNetworkConnected(context)) {
            new AppStartTracker(manager).track();
        }

        ((SdkCoreManager) manager).eventStore.getClass();
    }

    /**
     * Called by the session manager, deeplink handler and timer. Each payload is cast to Event, so
     * any other type throws ClassCastException.
     */
    @Override
    public void update(Object event) {
        ((SdkCoreManager) this.manager).logEvent((Event) event);
    }

    /**
     * Logs abx:login and sets abx:user_id. When the id differs from the stored one, it also
     * refreshes in-app messages and logs a property-change event.
     */
    @Override
    public void login(String userId, Completion<Result<Response>> callback) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;

        Event event = new Event("abx", "login", null, 0L, 0L);
        if (sdkManager.eventFilter.isEventBlocked(event.name, event.category)) {
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("event is blocked"));
            }
            return;
        }

        Map<String, Object> eventParams = new HashMap<>();
        // isSwitchingAccount is true whenever the id does not match, including the first login
        // with no stored id.
        boolean isSwitchingAccount = !sdkManager.isUserIdMatched(userId);
        boolean hasPrevId = !CommonUtils.isNullOrEmpty(sdkManager.getStoredUserId());
        // Properties are cleared only when an earlier, different id existed, so a first login
        // keeps properties set while anonymous.
        if (hasPrevId && isSwitchingAccount) {
            sdkManager.eventFactory.clear();
        }
        eventParams.put("abx:is_user_id_changed", CommonUtils.getParseValueWithDataType(Boolean.valueOf(isSwitchingAccount), CommonUtils.FixType.PREFIX));
        event.params = eventParams;

        // The id goes through the public properties type so it gets the same truncation and type
        // prefix as other properties.
        AdBrixRm.UserProperties userProperties = new AdBrixRm.UserProperties();
        userProperties.setAttrs("abx:user_id", userId);
        JSONObject propertiesJson = userProperties.propertiesJson;

        UserPropertyChange userPropertyChange = new UserPropertyChange();
        UserProperties currentProperties = ((DeviceInfo2) ((AppComponents) sdkManager.component).deviceInfo).getUserProperties();
        JSONObject truncatedJson = CommonUtils.parseValueWithDataType(CommonUtils.truncate(propertiesJson,
                ((AppComponents) sdkManager.component).sessionRequestor.maxPropertySize), CommonUtils.FixType.PREFIX);
        Iterator<String> keys = truncatedJson.keys();
        // New keys are added only while the count is under maxPropertySize. For example, with max
        // 100 and 100 existing keys the loop logs and stops with no entries.
        int size = currentProperties.properties.size();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (size < ((AppComponents) sdkManager.component).sessionRequestor.maxPropertySize) {
                    Object value = truncatedJson.get(key);
                    userPropertyChange.commands.offer(new UserPropertyChange.UserPropertyEntry(key, value));
                    size++;
                    continue;
                }
                AbxLog.d("UserProperties reaches MAX_PROPERTY_KEYS: " + ((AppComponents) sdkManager.component).sessionRequestor.maxPropertySize, true);
            } catch (JSONException e) {
                AbxLog.e("updateLocalUserProperties Error: ", e, true);
                continue;
            }
            // Reached only after the limit message, so the loop ends at the first key that does
            // not fit.
            break;
        }

        // The changed flag is read but not used, so login does not log user_property_changed here.
        AtomicBoolean changedProperties = new AtomicBoolean(false);
        changedProperties.getAndSet(sdkManager.eventFactory.applyCommands(userPropertyChange));
        changedProperties.get();

        String eventName = SdkCoreManager.buildKey("abx", "login");
        InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.instance;
        DfnInAppMessage userInAppMessage = inAppMessageManager.getMessageByEventName(eventName);
        // On an account switch the cached message for login is not opened. A forced fetch runs
        // instead, and its completion gets the login key.
        if (isSwitchingAccount) {
            InAppMessageCompletion inAppMessageCompletion = new InAppMessageCompletion(eventName);
            sdkManager.fetchInAppMessage(true, inAppMessageCompletion);
        } else {
            if (CommonUtils.notNull(userInAppMessage)) {
                AdBrixRm.openInAppMessage(userInAppMessage.getCampaignId(), null);
            }
        }

        // Validation comes after the properties and in-app messages are updated, so a blocked
        // event still leaves the new user id in place.
        if (sdkManager.eventValidator.shouldBlockEvent(event)) {
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("event is blocked"));
            }
            return;
        }

        AtomicReference<EventModel> eventModel = new AtomicReference<>();
        EventModelBuilder builder = new EventModelBuilder(sdkManager.eventFactory, sdkManager.preferences);
        builder.event = event;
        eventModel.getAndSet(builder.build());
        if (eventModel.get() == null) {
            AbxLog.e("repositoryImpl::logEvent error!! eventModel is null", true);
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("repositoryImpl::logEvent error!! eventModel is null"));
            }
            return;
        }

        UnsentEventFlusher eventBuffer = ((AppComponents) sdkManager.component).unsentEventFlusher;
        if (CommonUtils.isNull(eventBuffer)) {
            AbxLog.e("eventBuffer is null", true);
            if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("eventBuffer is null"));
            }
            return;
        }

        LinkedList<EventModel> eventModels = new LinkedList<>();
        eventModels.add(eventModel.get());
        AdBrixRm.EventListener eventListener = AdBrixRm.getEventListener();
        if (!CommonUtils.isNull(eventListener) && !UnsentEventFlusher.isSignalEvent(eventModel.get())) {
            EventPackageSender sender = (EventPackageSender) eventBuffer.eventStore.eventSender;
            CommonInfo commonInfo = new CommonModelFactory(sender.storage, sender.context, sender.installTracker).build();
            eventListener.onEvent(new EventData(eventModel.get(), commonInfo));
        }
        // The callback finishes with the flush result of the login event.
        eventBuffer.flushBuffer(eventModels, callback);

        sdkManager.preferences.put(new PreferenceEntry(PreferenceKey.STRING_PREV_ID, event.eventId, 5, SdkCoreManager.class.getName(), true));

        Context context = ((AppComponents) sdkManager.component).context;
        if (CommonUtils.isNull(context)) {
            AbxLog.e("context is null", true);
            return;
        }

        // Same precedence as in logout: true only offline, not stopped, and for end_session.
        boolean hasEvents = SdkUtils.isNetworkConnected(context) || sdkManager.sessionState.stopped.get()
                || !event.name.equals("end_session") ? false : true;
        if (hasEvents) {
            sdkManager.eventStore.getClass();
        }

        // After the login event is queued, a switch opens any message keyed to
        // user_property_changed and logs that event.
        if (isSwitchingAccount) {
            DfnInAppMessage message = inAppMessageManager.getMessageByEventName(SdkCoreManager.buildKey("abx", "user_property_changed"));
            if (CommonUtils.notNull(message)) {
                AdBrixRm.openInAppMessage(message.getCampaignId(), null);
            }

            Event userPropertyChangeEvent = new Event("abx", "user_property_changed", null, 0L, 0L);
            sdkManager.logEvent(userPropertyChangeEvent);
        }
    }

    @Override
    public void deleteAllInAppMessageDBContents() {
        InAppMessageDao inAppMessageDAO = ((SdkCoreManager) this.manager).inAppMessageDao;
        if (inAppMessageDAO == null) {
            AbxLog.w("inAppMessageDAO is null", false);
            return;
        }
        // Clears all in-app data through the DAO, unlike logout, which removes only user_id rows.
        inAppMessageDAO.clearAll();
    }

    /**
     * Passes the intent to the deeplink handler unless it carries tracking parameters while no
     * session runs. Any exception is logged, not thrown.
     */
    @Override
    public void deeplinkWithIntent(Intent intent) {
        try {
            SessionManager manager = this.sessionManager;

            boolean hasDeeplinkData = false;
            if (intent != null && intent.getData() != null) {
                Uri data = intent.getData();
                if (data != null && data.isHierarchical()) {
                    DataRegistry settings;
                    settings = manager.settings;
                    String appKey = settings.getString(PreferenceKey.STRING_APPKEY, (String) null);
                    // Tracking data is detected by abx_tid, abx_tracker_id, or a URL SdkUtils
                    // accepts for the stored app key.
                    if (data.getQueryParameter("abx_tid") != null
                            || data.getQueryParameter("abx_tracker_id") != null
                            || SdkUtils.isAdtouchUrl(data, appKey)) {
                        hasDeeplinkData = true;
                    }
                }
            }

            // When no session runs, such a link is dropped here. onResume reads deeplink data from
            // the activity when it starts a session.
            if (hasDeeplinkData && !manager.sessionActive.sessionRunning.get()) {
                return;
            }

            this.deepLinkHandler.handleIntent(intent);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }

    /**
     * Same rule as deeplinkWithIntent, but detection uses the activity and stored settings.
     */
    @Override
    public void deeplink(final Activity activity) {
        try {
            SessionManager manager = this.sessionManager;

            if (SdkUtils.hasDeeplinkData(activity, manager.settings)) {
                if (!manager.sessionActive.sessionRunning.get()) {
                    return;
                }
            }

            this.deepLinkHandler.handleActivity(activity);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }

    /**
     * Looks up the campaign only when messages can be shown and the manager is active, then lets
     * show handle the result, including a null message.
     */
    @Override public void openInAppMessage2(String campaignId, Completion<Result<Empty>> callback) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        sdkManager.getClass();
        try {
            DfnInAppMessage inAppMessage = null;
            InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.instance;
            // When showing is not allowed, the callback gets an error and no lookup runs.
            if (inAppMessageManager.canShow()) {
                if (inAppMessageManager.isActive()) {
                    Context context = inAppMessageManager.getActivity();
                    if (CommonUtils.isNull(context)) {
                        AbxLog.d("getInAppMessageByCampaignId activity is null", true);
                    } else if (CommonUtils.isNull(inAppMessageManager.component)) {
                        AbxLog.d("factory is null", true);
                    } else {
                        InAppMessageDao dao = new InAppMessageDao(context.getApplicationContext(),
                                ((AppComponents) inAppMessageManager.component).localStorage);
                        try {
                            inAppMessage = dao.getInAppMessageByCampaignId(campaignId);
                        } catch (Exception e) {
                            AbxLog.w(e, true);
                        }
                    }
                }
                // A missing activity or component leaves inAppMessage null, and the callback still
                // goes to show.
                inAppMessageManager.show(inAppMessage, callback, false);
            } else if (CommonUtils.notNull(callback)) {
                callback.handle(Error.of("in-app message cannot be shown"));
            }
        } catch (Exception e) {
            AbxLog.e("openInAppMessage() ", e, true);
            callback.handle(Error.of(e));
        }
    }

    /**
     * Lists campaign id and external attributes for campaigns with a self_trigger trigger. Errors
     * give a partial or empty list, never an exception.
     */
    @Override public void getAllSelfServeInAppMessages(final AdBrixRm.GetSelfServeInAppMessagesCallback callback) {
        InAppMessageDao inAppMessageDAO = ((SdkCoreManager) this.manager).inAppMessageDao;
        if (inAppMessageDAO == null) {
            // A missing DAO gives an empty list, not an error.
            callback.onCallback(new ArrayList<>());
            AbxLog.e("InAppMessageDAO is null!", true);
            return;
        }

        ArrayList<SelfServeInAppMessage> messagesList = new ArrayList<>();
        try {
            SQLiteDatabase readableDBCached = inAppMessageDAO.dbHelper.getReadableDatabase();
            // The join returns one row per matching trigger, so a campaign with several
            // self_trigger rows is listed once for each.
            String query = "SELECT InAppMessage.CampaignId, InAppMessage.ExternalAttr FROM InAppMessage JOIN Triggers ON InAppMessage.CampaignId = Triggers.CampaignId WHERE Triggers.Type = 'self_trigger' ";
            AbxLog.d("getAllSelfServeInAppMessages: " + query, true);
            Cursor cursor = readableDBCached.rawQuery(query, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("CampaignId"));
                String property = CommonUtils.convertNullStringToNull(cursor.getString(cursor.getColumnIndex("ExternalAttr")));
                messagesList.add(new SelfServeInAppMessage(id, property));
            }
            CursorUtils.closeQuietly(cursor);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
        // The callback always runs, with whatever was read before any failure.
        callback.onCallback(messagesList);
    }

    /**
     * Writes the entry straight to the container's local storage.
     */
    @Override
    public void putDataRegistry(final PreferenceEntry item) {
        ((AppComponents) this.component).localStorage.put(item);
    }

    /**
     * Builds an attribution request from the secret key and registry, attaches it to a new API
     * connection, and routes the response to the callback adapter.
     */
    @Override public void requestGetAttributionData(String secretKey,
            final AdBrixRm.GetAttributionDataCallback callback,
            DataRegistry dataRegistry) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        sdkManager.getClass();

        UploadResponseHandler handler = new UploadResponseHandler<>(new AttributionCallbackAdapter(callback), null);
        AttributionModel deleteModel = new AttributionModel(secretKey, dataRegistry);
        HttpRequest connection = ((AppComponents) sdkManager.component).createApiConnection();
        connection.withHeaders(deleteModel);
        handler.handleResponse(connection);
    }

    /**
     * Same request pattern as attribution, querying subscription status from registry data.
     */
    @Override public void getSubscriptionStatus(final AdBrixRm.GetSubscriptionStatusCallback callback, final DataRegistry dataRegistry) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        sdkManager.getClass();

        UploadResponseHandler handler = new UploadResponseHandler<>(new SubscriptionStatusCallbackAdapter(callback), null);
        SubscriptionQuery userSubscriptionInfo = new SubscriptionQuery(dataRegistry);
        HttpRequest connection = ((AppComponents) sdkManager.component).createApiConnection();
        connection.withHeaders(userSubscriptionInfo);
        handler.handleResponse(connection);
    }

    /**
     * Same pattern, sending the new status with registry data.
     */
    @Override public void setSubscriptionStatus(SubscriptionStatus status, AdBrixRm.SetSubscriptionStatusCallback callback,
                                                final DataRegistry dataRegistry) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        sdkManager.getClass();

        UploadResponseHandler handler = new UploadResponseHandler<>(new SetSubscriptionCallbackAdapter(callback), null);
        SubscriptionStatusUpdate userSubscriptionInfo = new SubscriptionStatusUpdate(status, dataRegistry);
        HttpRequest connection = ((AppComponents) sdkManager.component).createApiConnection();
        connection.withHeaders(userSubscriptionInfo);
        handler.handleResponse(connection);
    }

    /**
     * Same pattern, sending a property and action for the profile.
     */
    @Override public void setCiProperty(String property, String action,
            final AdBrixRm.SetCiProfileCallback callback,
            final DataRegistry dataRegistry) {
        SdkCoreManager sdkManager = (SdkCoreManager) this.manager;
        sdkManager.getClass();

        UploadResponseHandler handler = new UploadResponseHandler<>(new CiProfileCallbackAdapter(callback), null);
        CiProfile ciProfileGet = new CiProfile(property, action, dataRegistry);
        HttpRequest connection = ((AppComponents) sdkManager.component).createApiConnection();
        connection.withHeaders(ciProfileGet);
        handler.handleResponse(connection);
    }
}
