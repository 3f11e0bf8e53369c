/*
 * Manages showing one in-app message at a time over the current Activity, holding the Activity,
 * view and cached message through soft references so reclaimed objects read as null. show() runs a
 * chain of guards on the caller's thread and sets inProgress. It then, on a single-thread
 * executor, picks a cached or given message, updates that campaign's frequency counters in the
 * local database and builds a view for it. onClose2() dismisses the view and, through
 * saveMessage(), may keep the message so the next non-forced show() redisplays it. canShow() tests
 * the same gate conditions as show() without acting.
 */
package io.selvedex.sdk.database;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.disabled.AppInfo;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.event.InAppEvent;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.z.CursorUtils;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import static io.selvedex.sdk.utils.CommonUtils.isNull;
import static io.selvedex.sdk.utils.CommonUtils.isNullOrEmpty;
import static io.selvedex.sdk.utils.CommonUtils.notNull;

public final class InAppMessageManager {

    /**
     * Lazy holder idiom: the JVM initialises this nested class, and so the single instance, only
     * on the first getInstance() call, with class-loading guaranteeing one thread-safe creation.
     */
    public static final class SingletonHolder {
        public static final InAppMessageManager instance = new InAppMessageManager();
    }

    public static InAppMessageManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Soft reference to the host Activity; getActivity() turns a missing reference or a reclaimed
     * referent into null, which every entry point treats as a failure.
     */
    public SoftReference<Activity>                              activity;
    public ComponentProvider component;
    /**
     * Holds the view for the message currently on screen; show() refuses to start while it still
     * resolves to a view, and onClose2() clears it only when the Activity is gone.
     */
    public SoftReference<InAppMessageView>           viewFactory;
    /**
     * Message kept by saveMessage() for redisplay; show() consumes and clears it unless forceNew
     * is set.
     */
    public SoftReference<DfnInAppMessage>                       cachedMessage;
    /**
     * Created lazily and recreated by show() or canShow() whenever it is null or shut down, so all
     * display work runs serially on one background thread.
     */
    public ExecutorService                                      executor;

    /**
     * Read by show() and canShow() as a gate; no method shown here sets it.
     */
    public final AtomicBoolean                                  shown        = new AtomicBoolean(false);
    /**
     * True from the moment show() passes its guards; only the failure paths inside the task and
     * the Activity-missing path of onClose2() reset it.
     */
    public final AtomicBoolean                                  inProgress   = new AtomicBoolean(false);
    /**
     * Blocks show() and canShow() while set; nothing shown here changes it.
     */
    public final AtomicBoolean                                  paused       = new AtomicBoolean(false);

    public final void setComponent(AppComponents component) {
        this.component = component;
    }

    public static void checkOrientation(Activity activity) {
        try {
            int o = activity.getResources().getConfiguration().orientation;
        } catch (Exception e) {
            AbxLog.w(e, true);
        }
    }

    /**
     * Without an Activity there is nothing to dismiss, so it saves the message, drops the view
     * reference and resets inProgress so a later show() is not blocked. Otherwise it marks
     * inProgress, saves the message and asks the view to dismiss itself, leaving both the view
     * reference and inProgress as they are.
     */
    public final void onClose2(final InAppEvent event) {
        Activity activity = getActivity();
        if(isNull(activity)) {
            AbxLog.w("onClose() activity is null", true);
            saveMessage(event);
            if(notNull(viewFactory)) {
                viewFactory.clear();
                viewFactory = null;
            }
            inProgress.set(false);
            return;
        }

        // Only logged; the close still proceeds when the flag is false.
        if(!shown.get()) {
            AbxLog.w("onClose() inAppMessage is not shown", true);
        }

        if(isNull(viewFactory)) {
            AbxLog.w("onClose() inAppMessageViewFactory Reference is null", true);
            return;
        }

        if(isNull(viewFactory.get())) {
            AbxLog.w("onClose() inAppMessageViewFactory is null", true);
            return;
        }

        inProgress.set(true);
        // Saving must happen before dismissal so the view's message is still reachable through
        // viewFactory.
        saveMessage(event);
        viewFactory.get().dismissInAppMessage(activity);
    }

    /**
     * Each reference level (holder, view, message) may be null and each causes a silent return
     * with no change to cachedMessage.
     */
    public final void saveMessage(final InAppEvent event) {
        if(isNull(viewFactory))
            return;

        if(isNull(viewFactory.get()))
            return;

        if(isNull(viewFactory.get().getMessage()))
            return;

        int ordinal = event.ordinal();
        // Only these two event ordinals cache the message; any other close event leaves
        // cachedMessage unchanged, so an earlier cached message can survive.
        if (ordinal == 7 || ordinal == 9) {
            cachedMessage = new SoftReference<>(viewFactory.get().getMessage());
        }
    }

    /**
     * Returns null when the feature flag is not active, the Activity is gone, components are
     * missing, or the database lookup throws; exceptions are logged rather than propagated.
     */
    public final DfnInAppMessage getMessageByEventName(final String eventName) {
        if (!isActive())
            return null;

        Activity activity = getActivity();
        if (isNull(activity)) {
            AbxLog.d("getInAppMessageByEventName activity is null", true);
            return null;
        }

        if (isNull(component)) {
            AbxLog.d("factory is null", true);
            return null;
        }

        checkOrientation(activity);
        // A new DAO is built per lookup from the application context, so it does not keep the
        // Activity alive.
        InAppMessageDao dao = new InAppMessageDao(activity.getApplicationContext(), ((AppComponents) component).localStorage);
        try{
            return dao.getMessageForEvent(eventName);
        } catch (Exception e) {
            AbxLog.w(e, true);
        }
        return null;
    }

    /**
     * Every guard failure reports an Error to completion synchronously and returns; completion may
     * be null and is then skipped. On success completion runs later on the executor thread, after
     * the view is created.
     */
    public final void show(final DfnInAppMessage inAppMessage, final Completion<Result<Empty>> completion, final boolean forceNew) {

        if (isNull(executor) || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }

        if(isNull(executor)) {
            AbxLog.w("show() inAppMessageExecutorService is null", true);
            if(notNull(completion)) {
                completion.handle(Error.of("inAppMessageExecutorService is null"));
            }
            return;
        }

        if(executor.isShutdown()) {
            AbxLog.w("show() inAppMessageExecutorService is shutdown", true);
            if(notNull(completion)) {
                completion.handle(Error.of("inAppMessageExecutorService is shutdown"));
            }
            return;
        }

        if(isNull(inAppMessage)){
            AbxLog.w("show() No Valid InAppMessage", true);
            if(notNull(completion)) {
                completion.handle(Error.of("No Valid InAppMessage"));
            }
            return;
        }

        final Activity activity = getActivity();
        if(isNull(activity)) {
            AbxLog.w("show() activity is null", true);
            if(notNull(completion)) {
                completion.handle(Error.of("activity is null"));
            }
            return;
        }

        if(isNull(component)) {
            AbxLog.w("show() factory is null", true);
            if(notNull(completion)) {
                completion.handle(Error.of("factory is null"));
            }
            return;
        }

        // The stored flag must be exactly 1; an absent key yields the default -1 and counts as
        // inactive.
        if(((AppComponents) component).localStorage.getLong(PreferenceKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L) != 1L){
            AbxLog.w("show() InAppMessage is not active", true);
            if(notNull(completion)) {
                completion.handle(Error.of("InAppMessage is not active"));
            }
            return;
        }

        if(shown.get()) {
            AbxLog.w("show() InAppMessage is already shown", true);
            if(notNull(completion)) {
                completion.handle(Error.of("InAppMessage is already shown"));
            }
            return;
        }

        if(notNull(viewFactory) && notNull(viewFactory.get())) {
            AbxLog.w("show() inAppMessageViewFactory is not null", true);
            if(notNull(completion)) {
                completion.handle(Error.of("inAppMessageViewFactory is not null"));
            }
            return;
        }

        if(inProgress.get()) {
            AbxLog.w("show() InAppMessage is in progress", true);
            if(notNull(completion)) {
                completion.handle(Error.of("InAppMessage is in progress"));
            }
            return;
        }

        if(paused.get()) {
            AbxLog.w("InAppMessage is paused. If you want to use, then you should call SelvedexRM.resumeInAppMessage().", true);
            if(notNull(completion)) {
                completion.handle(Error.of("InAppMessage is paused. If you want to use, then you should call SelvedexRM.resumeInAppMessage()."));
            }
            return;
        }

        // Set before submitting so a second show() arriving while the task is queued is rejected
        // by the inProgress guard.
        inProgress.set(true);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final boolean cached;
                final DfnInAppMessage messageToDisplay;
                final DfnInAppMessage cachedInAppMessage = isNull(cachedMessage) ? null : cachedMessage.get();

                // A cached message wins over the argument unless forceNew is true; it is cleared
                // at once so it is displayed only once. The cached flag passed to the view is true
                // for a cached message or a forced show, false otherwise.
                if (!forceNew && notNull(cachedInAppMessage)) {
                    messageToDisplay = cachedInAppMessage;
                    cached = true;

                    if(notNull(cachedMessage)) {
                        cachedMessage.clear();
                        cachedMessage = null;
                    }

                } else {
                    cached = forceNew;
                    messageToDisplay = inAppMessage;
                }

                // DB 열기
                InAppMessageDao dao = new InAppMessageDao(activity.getApplicationContext(), ((AppComponents) component).localStorage);
                // 로컬 CurrentFrequency 테이블 업데이트
                String campaignId = messageToDisplay.getCampaignId();
                // The query returns the campaign's counter row only while the per-session count is
                // below the campaign's per-session cap, or that cap is 0; with no row, nothing is
                // updated and display still goes ahead.
                SQLiteDatabase readableDatabase = dao.dbHelper.getReadableDatabase();
                String userId = AdBrixRm.getUserId();
                String query = "SELECT FrequencyLastGroupCount, FrequencyLastGroupStartTime, CurrentFrequencyCapPerSession, CurrentFrequencyCapPerUser, FrequencyUserId, FrequencyCapForPeriodInMinutes, FrequencyCapForPeriodPerPeriod, FrequencyCapPerUser, EndDateTime, InAppIdentifierType FROM CurrentFrequency JOIN InAppMessage ON CurrentFrequency.CampaignId = InAppMessage.CampaignId WHERE CurrentFrequency.CampaignId = ?"
                        + "  AND (CurrentFrequency.CurrentFrequencyCapPerSession  < InAppMessage.FrequencyCapPerSession OR InAppMessage.FrequencyCapPerSession = 0 )";
                AbxLog.d("increaseFrequencyByCampaignId: " + query, true);
                Cursor cursor = readableDatabase.rawQuery(query, new String[]{String.valueOf(campaignId)});
                while (cursor.moveToNext()) {
                    long lastGroupStartTime = cursor.getLong(cursor.getColumnIndex("FrequencyLastGroupStartTime"));
                    int lastGroupCount = cursor.getInt(cursor.getColumnIndex("FrequencyLastGroupCount"));
                    int currentCapPerSession = cursor.getInt(cursor.getColumnIndex("CurrentFrequencyCapPerSession"));
                    int currentCapPerUser = cursor.getInt(cursor.getColumnIndex("CurrentFrequencyCapPerUser"));
                    int capPeriodInMinutes = cursor.getInt(cursor.getColumnIndex("FrequencyCapForPeriodInMinutes"));
                    int capPerPeriod = cursor.getInt(cursor.getColumnIndex("FrequencyCapForPeriodPerPeriod"));
                    String identifierType = cursor.getString(cursor.getColumnIndex("InAppIdentifierType"));
                    long endDateTime = cursor.getLong(cursor.getColumnIndex("EndDateTime"));
                    long now = System.currentTimeMillis();
                    String frequencyUserId = cursor.getString(cursor.getColumnIndex("FrequencyUserId"));
                    // A new period group starts once the previous one has elapsed; otherwise the count grows while below the cap
                    if (identifierType != null && identifierType.equals("user_id")) {
                        if (userId != null && userId.equals(frequencyUserId)) {
                            // A per-period cap of 0 means no period limit: both counters and the
                            // group count grow, and the group start resets to now.
                            if (capPerPeriod == 0) {
                                dao.insertCurrentFrequency(campaignId, currentCapPerSession + 1, currentCapPerUser + 1, now, lastGroupCount + 1, identifierType, userId, endDateTime);
                            } else if (capPeriodInMinutes * 60L * 1000 + lastGroupStartTime < now) {
                                dao.insertCurrentFrequency(campaignId, currentCapPerSession + 1, currentCapPerUser + 1, now, 1, identifierType, userId, endDateTime);
                            } else if (lastGroupCount < capPerPeriod) {
                                dao.insertCurrentFrequency(campaignId, currentCapPerSession + 1, currentCapPerUser + 1, lastGroupStartTime, lastGroupCount + 1, identifierType, userId, endDateTime);
                            }
                        }
                    } else if (capPerPeriod == 0) {
                        dao.insertCurrentFrequency(campaignId, currentCapPerSession + 1, currentCapPerUser + 1, now, lastGroupCount + 1, identifierType, null, endDateTime);
                    } else if (capPeriodInMinutes * 60L * 1000 + lastGroupStartTime < now) {
                        dao.insertCurrentFrequency(campaignId, currentCapPerSession + 1, currentCapPerUser + 1, now, 1, identifierType, null, endDateTime);
                    } else if (lastGroupCount < capPerPeriod) {
                        dao.insertCurrentFrequency(campaignId, currentCapPerSession + 1, currentCapPerUser + 1, lastGroupStartTime, lastGroupCount + 1, identifierType, null, endDateTime);
                    }
                }
                // Closed only after the loop; an exception while reading rows would skip this
                // close.
                CursorUtils.closeQuietly(cursor);

                // type 확인
                AppInfo device = ((AppComponents) component).deviceInfo;
                InAppMessageView inAppMessageViewFactory;
                // A missing type ends the task: inProgress is reset and the completion below gets
                // an Error.
                if (isNullOrEmpty(messageToDisplay.getType())) {
                    AbxLog.w("inAppMessage Type is null or empty", true);
                    // set inProgress false as show is incomplete
                    SingletonHolder.instance.inProgress.set(false);
                    inAppMessageViewFactory = null;
                } else {
                    // Only these three types get a view; "native_banner" and unknown types share
                    // the failure path that resets inProgress.
                    switch (messageToDisplay.getType()) {
                        case "sticky_banner":
                        case "full_screen":
                        case "modal":
                            inAppMessageViewFactory = new io.selvedex.sdk.webview.InAppMessageManager(dao, device);
                            break;
                        case "native_banner":
                        default:
                            AbxLog.w( "Invalid in app message type. Cannot get factory.", true);
                            // set inProgress false as show is incomplete
                            SingletonHolder.instance.inProgress.set(false);
                            inAppMessageViewFactory = null;
                            break;
                    }
                }

                // Reached only after inProgress was already reset in the branches above, so a
                // retry can proceed.
                if (isNull(inAppMessageViewFactory)) {
                    if(notNull(completion)) {
                        completion.handle(Error.of("Cannot get factory"));
                    }
                    return;
                }

                // Stored before creation so a close arriving during creation can find the view;
                // inProgress stays true on this success path.
                viewFactory = new SoftReference<>(inAppMessageViewFactory);
                viewFactory.get().createInAppMessage(activity, messageToDisplay, cached);

                if(notNull(completion)) {
                    completion.handle(Success.empty());
                }
            }
        });
    }

    /**
     * Mirrors show()'s gate in the same order but without a message or completion; note it may
     * also create a new executor as a side effect.
     */
    public final boolean canShow() {

        if (isNull(executor) || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }

        if(isNull(executor)) {
            AbxLog.w("show() inAppMessageExecutorService is null", true);
            return false;
        }

        if(executor.isShutdown()) {
            AbxLog.w("show() inAppMessageExecutorService is shutdown", true);
            return false;
        }

        Activity activity = getActivity();
        if(isNull(activity)) {
            AbxLog.w("show() activity is null", true);
            return false;
        }

        if(isNull(component)) {
            AbxLog.w("show() factory is null", true);
            return false;
        }

        if(((AppComponents) component).localStorage.getLong(PreferenceKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L) != 1L){
            AbxLog.w("show() InAppMessage is not active", true);
            return false;
        }

        if(shown.get()) {
            AbxLog.w("show() InAppMessage is already shown", true);
            return false;
        }

        if(notNull(viewFactory) && notNull(viewFactory.get())) {
            AbxLog.w("show() inAppMessageViewFactory is not null", true);
            return false;
        }

        if(inProgress.get()) {
            AbxLog.w("show() InAppMessage is in progress", true);
            return false;
        }

        if(paused.get()) {
            AbxLog.w("InAppMessage is paused. If you want to use, then you should call SelvedexRM.resumeInAppMessage().", true);
            return false;
        }

        return true;
    }

    /**
     * Returns true only when components and local storage exist and the stored flag equals 1.
     */
    public final boolean isActive() {
        final long active;

        // If factory, localStorage is null.
        // It will be return false. Not active.
        if (isNull(component))
            return false;

        if (isNull(((AppComponents) component).localStorage))
            return false;

        active = ((AppComponents) component).localStorage.getLong(PreferenceKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L);
        return active == 1L;
    }

    /**
     * Null when no Activity was ever set or the soft reference was cleared by the garbage
     * collector.
     */
    public final Activity getActivity() {
        return isNull(activity) ? null : activity.get();
    }
}
