/*
 * Connects the host app to the SDK's components and handles push, lifecycle, user-property and
 * subscription calls. The constructor first sets the static server endpoints in ApiUrls from
 * manifest meta-data and system properties. It then builds or adopts the component provider and
 * wires the EventDispatcher to it through initController. Most public methods read or write
 * preference entries through the dispatcher's DataRegistry, which is the same localStorage object
 * getDataRegistry returns, and then hand the work to the dispatcher under a numeric event code.
 * Client pushes are scheduled as alarm-driven broadcasts to AbxPushReceiver and recorded in
 * pushNotifier's storage.
 */
package io.selvedex.sdk.disabled;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.push.notification.AbxPushReceiver;
import com.igaworks.v2.core.result.GetSubscriptionStatusResult;
import com.igaworks.v2.core.result.SetCiProfileResult;
import com.igaworks.v2.core.result.SetSubscriptionStatusResult;

import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.core.ErrorLogger;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.event.InAppEvent;
import io.selvedex.sdk.model.UserProperties;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.y.PushUtils;
import io.selvedex.sdk.text.StringUtils;
import io.selvedex.sdk.utils.CommonUtils;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wires the SDK components together and handles push, lifecycle, user property and subscription calls.
 */
@SuppressWarnings({"unused", "UnnecessaryDefault"})
public final class PushBridge {

    // Target of every numeric dispatch. Its executor, queues, dataRegistry and sdkCoreManager stay
    // unset until initController runs, so methods that read dataRegistry depend on the constructor
    // having finished.
    public final EventDispatcher dispatcher = new EventDispatcher();
    // Replaced in the constructor by the given provider or a new AppComponents. Every method casts
    // it to AppComponents, so a provider of any other type fails with ClassCastException.
    public ComponentProvider core = null;
    // Assigned in the constructor; both show*Push methods write to its storage after scheduling an
    // alarm.
    public io.selvedex.sdk.advertising.AdvertisingIdCache pushNotifier = null;

    public Context context;
    // Times in epoch milliseconds, starting at 0, so the first onPause or onResume always passes
    // the duplicate check.
    public long lastPauseTime;
    public long lastResumeTime;

    // True when fewer than 10 ms have passed since lastTime. For example, lastTime 1000 and a
    // current time of 1005 give 5 < 10, so the call counts as a duplicate. A clock that moved
    // backwards gives a negative difference and also counts as a duplicate.
    public static boolean isDuplicateCall(long lastTime) {
        return System.currentTimeMillis() - lastTime < 10;
    }

    // Endpoints are configured first, so the static ApiUrls fields already hold the chosen server
    // before any component is initialized.
    public PushBridge(final Context context, String appKey, String appSecret, ComponentProvider component, boolean isAutoTrackingEnable) {
        this.context = context;
        configureServerEndpoints(context);
        // A null provider means the SDK builds its own AppComponents; otherwise the caller's
        // provider is used and must be an AppComponents.
        if (component == null) {
            core = new io.selvedex.sdk.core.AppComponents();
        } else {
            core = component;
        }
        ((AppComponents) core).init(context, this, dispatcher);

        ((AppComponents) core).getLocalStorage().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.BOOLEAN_ENABLE_ADID_TRACKING, Boolean.valueOf(isAutoTrackingEnable),
                5, PushBridge.class.getName(), false));

        // Must come after the components' init, because it reads localStorage, sessionManager and
        // eventQueue from the AppComponents instance.
        initController(core);

        // The tracker is a process-wide instance; registering this bridge on it happens only after
        // pushNotifier exists over the components' advertising-id store.
        io.selvedex.sdk.advertising.AdvertisingIdTracker tracker = io.selvedex.sdk.advertising.AdvertisingIdTracker.getInstance();
        pushNotifier = new io.selvedex.sdk.advertising.AdvertisingIdCache(this, ((AppComponents) core).getAdvertisingIdStore());

        tracker.register(this);

        // The app key and secret reach the dispatcher only after the controller has been started
        // in initController.
        dispatcher.initialize(context, appKey, appSecret);
    }

    /**
     * Forwards a received FCM message to {@link AbxPushReceiver} as a broadcast.
     */
    public final void onMessageReceived(Context context, RemoteMessage remoteMessage) {
        // Replaces the stored context with the caller's, so later broadcasts and alarms use the
        // most recent one.
        this.context = context;
        // This getClass() call, like the others in this file, only dereferences the object and
        // throws NullPointerException if it is null; its result is unused.
        dispatcher.getClass();
        AbxLog.i("onMessageReceived() from: "
                + remoteMessage.getFrom()
                + " priority: "
                + remoteMessage.getPriority()
                + " original_priority: "
                + remoteMessage.getOriginalPriority(), true);

        // The message data map becomes a Bundle of extras on an explicit broadcast to
        // AbxPushReceiver. The broadcast carries the FCM receive action string, so the receiver
        // gets the same action for both delivery paths.
        Intent target = new Intent(context, AbxPushReceiver.class);
        target.setAction("com.google.android.fcm.intent.RECEIVE");
        target.putExtras(CommonUtils.convertToBundle(remoteMessage.getData()));
        context.sendBroadcast(target);
    }

    /**
     * Stores the given properties as CI user properties (key prefixed) up to the maximum key count.
     */
    public final void updateLocalUserProperties(JSONObject properties) {
        EventDispatcher dispatch = this.dispatcher;
        UserPropertyChange userProperties = new UserPropertyChange();

        // The current property set is read once; its size seeds the limit count below.
        final UserProperties originalUserProperties = this.dispatcher.getUserProperties();
        // The input is first cut to the maximum key count, then its values are converted by data
        // type with the PREFIX fix type.
        JSONObject validProperties = CommonUtils.parseValueWithDataType(CommonUtils.truncate(properties, getMaxPropertyKeys()), CommonUtils.FixType.PREFIX);

        Iterator<String> iter = validProperties.keys();
        // Counting starts at the number of properties already held, so the cap covers existing
        // plus new keys. With a maximum of 100 and 98 existing, only two keys are queued before
        // the loop stops. A key that would overwrite an existing one still uses up a slot.
        int count = originalUserProperties.properties.size();

        while (iter.hasNext()) {
            String key = iter.next();
            try {
                if (count < ((AppComponents) core).sessionRequestor.maxPropertySize) {
                    // Each key is stored under a fixed prefix that marks it as a CI property.
                    userProperties.commands.offer(new UserPropertyChange.UserPropertyEntry("abxwalterci_" + key, validProperties.get(key)));
                    count++;
                } else {
                    AbxLog.d("UserProperties reaches MAX_PROPERTY_KEYS: " + ((AppComponents) core).sessionRequestor.maxPropertySize, true);
                    break;
                }
            } catch (JSONException e) {
                AbxLog.e("updateLocalUserProperties Error: ", e, true);
            }
        }

        dispatch.getClass();
        // event code 4: user property change
        dispatch.dispatch(4, userProperties);
    }

    // The limit comes from the session requestor; both property builders and the truncate step
    // share it.
    public final int getMaxPropertyKeys() {
        return ((AppComponents) core).sessionRequestor.maxPropertySize;
    }

    // False when there is no dispatcher. A registry read that throws also yields false, since the
    // flag defaults to off.
    public final boolean isPushEnabled() {
        boolean isPush;

        if (dispatcher == null) {
            return false;
        }
        dispatcher.dataRegistry.getClass();

        try {
            io.selvedex.sdk.datastore.DataRegistry registry = dispatcher.dataRegistry;
            registry.getClass();
            isPush = registry.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE, false);
        } catch (Exception e) {
            isPush = false;
            AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
        }
        return isPush;
    }

    // Delegates to SdkUtils.checkDisabled with a no-op callback. An exception is logged and
    // returns false, which means the service is treated as available.
    public final boolean isPushServiceUnavailable() {
        try {
            io.selvedex.sdk.datastore.DataRegistry registry = dispatcher.dataRegistry;
            registry.getClass();
            boolean checkDisabled = SdkUtils.checkDisabled(registry, () -> {});
            return checkDisabled;
        } catch (Exception e) {
            AbxLog.e(e, true);
            return false;
        }
    }

    // True only if the do-not-disturb flag is on, a non-empty time range is stored, and the
    // current time falls inside it. Any parse failure yields false.
    public final boolean isDoNotDisturbNow() {
        if (dispatcher == null)
            return false;
        dispatcher.dataRegistry.getClass();
        io.selvedex.sdk.datastore.DataRegistry registry = dispatcher.dataRegistry;
        registry.getClass();
        boolean isDoNotDisturbEnable = registry.getBoolean(PreferenceKey.BOOLEAN_IS_DO_NOT_DISTURB_ENABLE, false);
        if (!isDoNotDisturbEnable) {
            return false;
        }

        io.selvedex.sdk.datastore.DataRegistry registry2 = dispatcher.dataRegistry;
        registry2.getClass();
        // Expected as eight digits, start then end, each as HHmm; for example "22000700" means
        // 22:00 to 07:00.
        String doNotDisturbTime = registry2.getString(PreferenceKey.STRING_DO_NOT_DISTURB_TIME_RANGE, null);
        if (CommonUtils.isNullOrEmpty(doNotDisturbTime)) {
            return false;
        }
        try {
            // time range format: HHmmHHmm (start, end)
            Date fromDate = new Date();
            // Each Date starts as now, so only hours and minutes are replaced while seconds and
            // milliseconds keep the current values. A string shorter than eight characters throws
            // StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException; both
            // are caught below.
            fromDate.setHours(Integer.parseInt(doNotDisturbTime.substring(0, 2)));
            fromDate.setMinutes(Integer.parseInt(doNotDisturbTime.substring(2, 4)));

            Date toDate = new Date();
            toDate.setHours(Integer.parseInt(doNotDisturbTime.substring(4, 6)));
            toDate.setMinutes(Integer.parseInt(doNotDisturbTime.substring(6, 8)));

            return isInDoNotDisturbRange(new Date(), fromDate, toDate);
        } catch (Exception e) {
            AbxLog.w(e, true);
            return false;
        }
    }

    // Mutates its arguments: next is an alias, so the end or current Date itself is moved forward
    // a day. Example 22:00–07:00 at 03:00: end lies before start, so end becomes tomorrow 07:00.
    // Current lies before start and the end day now differs, so current becomes tomorrow 03:00,
    // which falls between 22:00 and 07:00 and gives true. At 12:00 the same shift gives tomorrow
    // 12:00, which is after the end, so the result is false.
    public static boolean isInDoNotDisturbRange(Date current, Date start, Date end) {
        if (end.before(start)) {
            Date next = end;
            next.setDate(end.getDate() + 1);
        }
        if (current.before(start) && end.getDate() != start.getDate()) {
            Date next = current;
            next.setDate(current.getDate() + 1);
        }
        // Both bounds are strict, so a time exactly equal to the start or end is outside the
        // range.
        if (current.after(start) && current.before(end))
            return true;
        return false;
    }

    // First open means no last first-open id has been stored yet. A missing dispatcher or a failed
    // read reports false.
    public final boolean isFirstOpen() {
        boolean isFirstOpen = false;

        if (dispatcher == null) {
            return isFirstOpen;
        }
        dispatcher.dataRegistry.getClass();
        try {
            io.selvedex.sdk.datastore.DataRegistry registry = dispatcher.dataRegistry;
            registry.getClass();
            isFirstOpen = registry.getString(PreferenceKey.STRING_LAST_FIRSTOPEN_ID, null) == null;
        } catch (Exception e) {
            AbxLog.w("getDataRegistry is called before controller.startcontroller.", e, true);
            return isFirstOpen;
        }
        return isFirstOpen;
    }

    // Checks the SDK status before do-not-disturb; either one blocks the push, and each logs its
    // reason.
    public final boolean canShowPush() {
        if (isPushServiceUnavailable()) {
            AbxLog.w("Push service is not available : due to SDK status (pause / stop / gdpr)", true);
            return false;
        }
        if (isDoNotDisturbNow()) {
            AbxLog.w("it's DoNotDisturb time. push won't be shown.", true);
            return false;
        }
        return true;
    }

    // Populates the dispatcher in order: component, error logger, a new single-thread executor,
    // two fresh queues, then the registry, controller start, session manager and initializing
    // context. If the inner block throws partway, the later fields stay unset, the exception is
    // logged and an error report is sent.
    public final void initController(ComponentProvider component) {
        final EventDispatcher dispatch = this.dispatcher;
        dispatch.component = component;
        AppComponents components = (AppComponents) component;
        components.getClass();
        ErrorLogger errorLogger;
        // If reading eventQueue throws, a fresh ErrorLogger is used instead.
        try {
            errorLogger = components.eventQueue;
        } catch (Exception e) {
            errorLogger = new ErrorLogger();
        }
        dispatch.errorLogger = errorLogger;
        dispatch.executor = Executors.newSingleThreadExecutor();
        dispatch.pendingTasks = new ConcurrentLinkedQueue<>();
        dispatch.pendingResults = new ConcurrentLinkedQueue<>();
        try {{
            // The registry is assigned before startController runs, and it is the same
            // localStorage object that getDataRegistry returns.
            dispatch.dataRegistry = ((AppComponents) dispatch.component).localStorage;
            dispatch.startController();

            dispatch.sdkCoreManager = ((AppComponents) component).sessionManager;
            // Built from the component and the session manager assigned just above, so this line
            // must follow that assignment.
            dispatch.initializingContext = new InitializingContext(dispatch.component, dispatch.sdkCoreManager);

            ((AppComponents) dispatch.component).getClass();
        }} catch (Exception e) {
            dispatch.errorLogger.getClass();
            AbxLog.d(e.toString(), true);
            dispatch.reportError("Cannot start controller.");
        }
    }

    // The context is updated even when the call is rejected as a duplicate, because that
    // assignment comes before the check. lastResumeTime moves only for calls that pass.
    public final void onResume(final Activity activity) {
        context = activity.getApplicationContext();

        if (isDuplicateCall(lastResumeTime)) {
            AbxLog.w("duplicate call prevented: onResume", true);
            return;
        }
        lastResumeTime = System.currentTimeMillis();

        // hand the current activity to the in-app message manager and show a message that waited for it
        InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.instance;
        // The previous activity reference is cleared before being replaced, so the manager never
        // holds two activities.
        if (CommonUtils.notNull(inAppMessageManager.activity)) {
            inAppMessageManager.activity.clear();
        }
        // A SoftReference lets the activity be collected under memory pressure instead of being
        // pinned by the singleton.
        inAppMessageManager.activity = new SoftReference<>(activity);
        DfnInAppMessage pendingMessage;
        // cachedMessage is itself a reference; get() may return null if it was cleared or
        // collected, and then nothing is shown.
        if (CommonUtils.isNull(inAppMessageManager.cachedMessage)) {
            pendingMessage = null;
        } else {
            pendingMessage = inAppMessageManager.cachedMessage.get();
        }
        if (CommonUtils.notNull(pendingMessage)) {
            // After showing, the cached reference is cleared and nulled, so a waiting message
            // appears on one resume only.
            inAppMessageManager.show(pendingMessage, null, true);
            if (CommonUtils.notNull(inAppMessageManager.cachedMessage)) {
                inAppMessageManager.cachedMessage.clear();
                inAppMessageManager.cachedMessage = null;
            }
        }

        // Sets the foreground flag and starts the observable, then dispatches the activity under
        // code 13.
        final EventDispatcher dispatch = this.dispatcher;

        ((AppComponents) dispatch.component).deviceSettings.foreground.set(true);
        ((AppComponents) dispatch.component).observable.start();

        // event code 13: activity resumed
        dispatch.dispatch(13, activity);
    }

    // Accepts a null activity: only the context update is skipped, and the null is still passed in
    // the event-14 dispatch.
    public final void onPause(final Activity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }

        // lastPauseTime is kept separately from lastResumeTime, so a pause right after a resume is
        // not treated as a duplicate.
        if (isDuplicateCall(lastPauseTime)) {
            AbxLog.w("duplicate call prevented: onPause", true);
            return;
        }
        lastPauseTime = System.currentTimeMillis();

        // close in-app messages and drop the activity reference
        InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.instance;
        // Open in-app messages are closed with the pause reason before the activity reference is
        // dropped.
        inAppMessageManager.onClose2(InAppEvent.ON_PAUSE);
        if (CommonUtils.notNull(inAppMessageManager.activity)) {
            inAppMessageManager.activity.clear();
        }

        // Clears the foreground flag and stops the observable before dispatching code 14.
        final EventDispatcher dispatch = this.dispatcher;
        SdkCoreManager manager = dispatch.sdkCoreManager;

        ((AppComponents) dispatch.component).deviceSettings.foreground.set(false);
        ((AppComponents) dispatch.component).observable.stop();

        // event code 14: activity paused
        dispatch.dispatch(14, activity);
    }

    /**
     * Stores a new push registration id and sends a set_push event when it changed.
     */
    public final void setRegistrationId(String registrationId) {
        // Returns silently when the service is unavailable; an empty id is logged and ignored.
        if (isPushServiceUnavailable())
            return;

        if (CommonUtils.isNullOrEmpty(registrationId)) {
            AbxLog.w("RegistrationId is null", true);
            return;
        }

        // Stays empty with no dispatcher or after a failed read, and may be null when nothing is
        // stored; both cases count as no previous id.
        String previousId = "";

        if (dispatcher != null) {
            dispatcher.dataRegistry.getClass();
            try {
                io.selvedex.sdk.datastore.DataRegistry registry = dispatcher.dataRegistry;
                registry.getClass();
                previousId = registry.getString(PreferenceKey.STRING_REGISTRATION_ID, null);
            } catch (Exception e) {
                AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
                previousId = "";
            }
        }

        // With a stored "a", calling again with "a" does nothing, while "b" stores the new id and
        // sends set_push.
        if (CommonUtils.isNullOrEmpty(previousId) || !previousId.equals(registrationId))
        {
            try {
                // If storing fails, the method returns, so set_push goes out only after the new id
                // has been persisted.
                getDataRegistry().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.STRING_REGISTRATION_ID, registrationId,
                        5, "com.igaworks.v2.core.push.PushController", true));
            } catch (Exception e) {
                AbxLog.w("getDataRegistry is called before controller.startcontroller", e, true);
                return;
            }

            // A set_push event in the "abx" group with no attributes and zero for both numeric
            // fields.
            Event event = new Event("abx", "set_push", null, 0L, 0L);
            this.dispatcher.dispatchEvent(event);
        }
    }

    /**
     * Records the notification id and reports whether it was already recorded.
     */
    public final boolean checkDuplicateNotification(int notificationId) {
        // Keeps every seen id in one JSON array string. The new id is appended on every call,
        // duplicates included. For example, with "[5,7]" stored, id 7 is logged, true is returned,
        // and "[5,7,7]" is stored. Entries equal to 0 are skipped, so an id of 0 is never reported
        // as a duplicate.
        EventDispatcher dispatch = this.dispatcher;
        if (dispatch == null)
            return false;

        dispatch.dataRegistry.getClass();
        JSONArray eventIdList = new JSONArray();

        String previousIdList = "";
        try {
            io.selvedex.sdk.datastore.DataRegistry registry = this.dispatcher.dataRegistry;
            registry.getClass();
            previousIdList = registry.getString(PreferenceKey.STRING_ABX_NOTIFICATION_ID, null);
        } catch (Exception e) {
            AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
            previousIdList = "";
        }

        // With no stored list, the id starts a new one-element array and is reported as not a
        // duplicate.
        if (CommonUtils.isNullOrEmpty(previousIdList)) {
            eventIdList.put(notificationId);

            getDataRegistry().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.STRING_ABX_NOTIFICATION_ID,
                    eventIdList.toString(), 5, "com.igaworks.v2.core.push.PushController", true));
            return false;
        }

        boolean isDuplicated = false;

        try {
            eventIdList = new JSONArray(previousIdList);
            for (int index = 0; index < eventIdList.length(); index++) {
                int previousId = eventIdList.getInt(index);

                if (previousId == 0)
                    continue;

                if (previousId == notificationId) {
                    AbxLog.w("duplicate notification: " + notificationId, true);
                    isDuplicated = true;
                }
            }
        } catch (JSONException e) {
            AbxLog.w("Invalid json array", e, true);
            // A stored value that isn't a valid JSON array returns false and leaves the stored
            // value unchanged.
            return isDuplicated;
        }

        eventIdList.put(notificationId);

        getDataRegistry().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.STRING_ABX_NOTIFICATION_ID,
                eventIdList.toString(), 5, "com.igaworks.v2.core.push.PushController", true));

        return isDuplicated;
    }

    /**
     * Stores the push enabled flag and sends a set_push event when it changed.
     */
    public final void setPushEnabled(boolean enable) {
        // Only a real change is written and announced. Setting the current value again sends no
        // set_push.
        if (isPushServiceUnavailable())
            return;

        boolean isPushEnable = isPushEnabled();
        if (isPushEnable != enable) {
            try {
                getDataRegistry().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE, Boolean.valueOf(enable),
                        5, "com.igaworks.v2.core.push.PushController", true));
            } catch (Exception e) {
                AbxLog.w("getDataRegistry is called before controller.startcontroller", e, true);
                return;
            }

            Event event = new Event("abx", "set_push", null, 0L, 0L);
            dispatcher.dispatchEvent(event);
        }
    }

    /**
     * Schedules a big text client push after the given number of seconds.
     */
    public final void showBigTextPush(Context context, AdBrixRm.BigTextPushProperties bigTextPushProperties, boolean isShown) {
        // Zero seconds is accepted; only negative values are rejected. A value of 30 schedules the
        // alarm at now plus 30000 ms.
        if (isPushServiceUnavailable())
            return;

        if (bigTextPushProperties == null) {
            AbxLog.d("bigTextPushProperties are null!", false);
            return;
        }
        io.selvedex.sdk.advertising.AdvertisingIdCache instance = pushNotifier;

        if (bigTextPushProperties.getSecond() < 0L) {
            AbxLog.e("Wrong input parameters! Second parmeter must be a positive integer.", false);
            return;
        }

        AbxLog.d("PushBridge :: Big Text Client Push ! ", true);
        long now = System.currentTimeMillis();
        long scheduleMillis = now + (bigTextPushProperties.getSecond() * 1000L);

        // The action and explicit receiver class are the same for both push styles; the receiver
        // can tell them apart by the "style" extra.
        Intent intent = new Intent("com.igaworks.v2.core.pushServiceImplement.CLIENT_PUSH_RECEIVE");
        intent.setClass(context, AbxPushReceiver.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("alwaysIsShown", isShown);
        bundle.putString("style", "BIG_TEXT_STYLE");
        String pushPropertiesString = bigTextPushProperties.toJSONObject().toString();
        if (pushPropertiesString != null) {
            bundle.putString("bigPushProperties", pushPropertiesString);
        }
        intent.putExtras(bundle);
        // The event id is the request code. PendingIntent matching ignores extras, so two pushes
        // with the same event id share one PendingIntent identity, and the flags from PushUtils
        // decide how an existing one is treated.
        PendingIntent sender = PendingIntent.getBroadcast(context, bigTextPushProperties.getEventId(), intent, PushUtils.getPendingIntentFlags(context));

        PushUtils.scheduleAlarm(context, scheduleMillis, sender);
        // The push is recorded after the alarm is set, keyed by event id and carrying the
        // scheduled time.
        instance.storage.store(bigTextPushProperties.getBigContentTitle(), bigTextPushProperties.getContentText(),
                bigTextPushProperties.getEventId(), scheduleMillis);
    }

    /**
     * Schedules a big picture client push after the given number of seconds.
     */
    public final void showBigPicturePush(Context context, AdBrixRm.BigPicturePushProperties bigPicturePushProperties, boolean isShown) {
        // Same flow as the big text push, but the properties go under the "bigPictureProperties"
        // extra with the BIG_PICTURE_STYLE style.
        if (isPushServiceUnavailable())
            return;

        if (bigPicturePushProperties == null) {
            AbxLog.d("bigPicturePushProperties are null!", false);
            return;
        }
        io.selvedex.sdk.advertising.AdvertisingIdCache instance = pushNotifier;

        if (bigPicturePushProperties.getSecond() < 0L) {
            AbxLog.e("Wrong input parameters! Second parmeter must be a positive integer.", false);
            return;
        }

        AbxLog.d("PushBridge :: Big Picture Client Push ! ", true);

        long now = System.currentTimeMillis();
        long scheduleMillis = now + (bigPicturePushProperties.getSecond() * 1000L);

        Bundle bundle = new Bundle();
        bundle.putBoolean("alwaysIsShown", isShown);
        bundle.putString("style", "BIG_PICTURE_STYLE");
        String pushPropertiesString = bigPicturePushProperties.toJSONObject().toString();
        if (pushPropertiesString != null) {
            bundle.putString("bigPictureProperties", pushPropertiesString);
        }

        Intent intent = new Intent("com.igaworks.v2.core.pushServiceImplement.CLIENT_PUSH_RECEIVE");
        intent.setClass(context, AbxPushReceiver.class);
        intent.putExtras(bundle);

        PendingIntent sender = PendingIntent.getBroadcast(context, bigPicturePushProperties.getEventId(), intent, PushUtils.getPendingIntentFlags(context));

        PushUtils.scheduleAlarm(context, scheduleMillis, sender);
        instance.storage.store(bigPicturePushProperties.getBigContentTitle(), bigPicturePushProperties.getContentText(),
                bigPicturePushProperties.getEventId(), scheduleMillis);
    }

    /**
     * Maps the push color to an RGB value and stores it for the given push.
     */
    public final void setPushColor(final String pushID, final String segmentNumber, final AdBrixRm.PushColor pushColor) {
        // A null pushColor makes the switch throw NullPointerException, which is caught and
        // logged, so no color is stored.
        try {
            int color;
            switch (pushColor) {
                case RED:
                    color = Color.rgb(255, 0, 0);
                    break;
                case BLUE:
                    color = Color.rgb(0, 0, 255);
                    break;
                case GREEN:
                    color = Color.rgb(0, 255, 0);
                    break;
                case YELLOW:
                    color = Color.rgb(255, 255, 0);
                    break;
                case WHITE:
                    // Color.rgb packs opaque ARGB, so WHITE gives 0xFFFFFFFF, which as an int is
                    // -1, the same value the default branch uses.
                    color = Color.rgb(255, 255, 255);
                    break;
                case BLACK:
                    color = Color.rgb(0, 0, 0);
                    break;
                default:
                    color = -1;
                    break;
            }

            ((AppComponents) core).advertisingIdCache.setColor(pushID, segmentNumber, color);
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }

    /**
     * Stores the notification priority and visibility used for pushes.
     */
    public final void setPushProperties(int pushPriority, int pushVisibility) {
        // Both ints are widened to long for storage. If the first put throws, the second is
        // skipped and only a debug line is logged.
        try {
            getDataRegistry().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.LONG_PUSH_DB_PRIORITY, (long)pushPriority,
                    5, "com.igaworks.v2.core.push.notification.AbxPushCommonDAO", true));
            getDataRegistry().put(new io.selvedex.sdk.preference.PreferenceEntry(PreferenceKey.LONG_PUSH_DB_VISIBILITY, (long)pushVisibility,
                    5, "com.igaworks.v2.core.push.notification.AbxPushCommonDAO", true));
        } catch (Exception e) {
            AbxLog.d("ERROR :: can't set push properties", true);
        }
    }

    // Static and run before any components exist. A missing meta-data bundle or a failed lookup
    // leaves mode at 0, and Bundle.getInt returns 0 for an absent key, so both cases select the
    // live branch. A null or absent region picks the non-"ap1" host in every assignment.
    public static void configureServerEndpoints(Context context) {
        String region = "";
        int mode = 0;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mode = ai.metaData.getInt("SelvedexServerMode");
        } catch (Exception e) {
            AbxLog.e(e, true);
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            region = ai.metaData.getString("DfnRegion");
        } catch (Exception e) {
            AbxLog.e(e, true);
            region = "";
        }

        List<String> allUrls = ApiUrls.allUrls;
        // server mode from manifest meta-data: 1 = dev, 2 = stage, otherwise live
        switch (mode) {
            // Mode 1 also sets eventApiUrl here; it is recomputed after the overrides below, so
            // only that later value holds.
            case 1:
                ApiUrls.eventBaseUrl = "ap1".equals(region) ? "https://ap1.event-qa.metrics.example" : "https://ap2.event-qa.metrics.example";
                ApiUrls.iamCampaignUrl = "ap1".equals(region) ? "https://iam-api-dev.ap1.gf.metrics.example/api/v7/inappmessage/campaigns/get" : "https://iam-api-dev.gf.analytics.example/api/v7/inappmessage/campaigns/get";
                ApiUrls.gdprBaseUrl = "ap1".equals(region) ? "https://gdpr-qa.metrics.example" : "https://gdpr-qa.analytics.example";
                ApiUrls.webApiBaseUrl = "ap1".equals(region) ? "https://web-api-dev.ap1.gf.metrics.example" : "https://web-api-dev.ap2.gf.metrics.example";
                ApiUrls.eventApiUrl = ApiUrls.eventBaseUrl + ApiUrls.eventApiPath;
                ApiUrls.sdkConfigUrlFormat = "https://static.analytics.example/dev/sdk.config/%s/config.json";
                ApiUrls.profileUrl = "ap1".equals(region) ? "https://ap1.sdk-qa.metrics.example/api/v1/users/profile" : "https://ap2.sdk-qa.metrics.example/api/v1/users/profile";
                ApiUrls.profileUpdateUrl = "ap1".equals(region) ? "https://ap1.sdk-qa.metrics.example/api/v1/users/profile/update" : "https://ap2.sdk-qa.metrics.example/api/v1/users/profile/update";
                ApiUrls.ciUpdateUrl = "ap1".equals(region) ? "https://ap1.sdk-qa.metrics.example/api/v1/users/ci/update" : "https://ap2.sdk-qa.metrics.example/api/v1/users/ci/update";
                if ("ap1".equals(region)) {
                    AbxLog.d("END POINT is changed from ABX_LIVE_SERVER to ABX_DEV_SERVER" + "_SEOUL", true);
                } else {
                    AbxLog.d("END POINT is changed from ABX_LIVE_SERVER to ABX_DEV_SERVER", true);
                }
                break;
            case 2:
                ApiUrls.eventBaseUrl = "ap1".equals(region) ? "https://ap1.event-stage.metrics.example" : "https://ap2.event-stage.metrics.example";
                ApiUrls.iamCampaignUrl = "ap1".equals(region) ? "https://iam-api.ap1.gf.metrics.example/api/v7/inappmessage/campaigns/get" : "https://iam-api.gf.analytics.example/api/v7/inappmessage/campaigns/get";
                ApiUrls.gdprBaseUrl = "ap1".equals(region) ? "https://gdpr.metrics.example" : "https://gdpr.analytics.example";
                ApiUrls.webApiBaseUrl = "ap1".equals(region) ? "https://web-api.ap1.gf.metrics.example" : "https://web-api.ap2.gf.metrics.example";
                ApiUrls.sdkConfigUrlFormat = "https://static.analytics.example/prod/sdk.config/%s/config.json";
                ApiUrls.profileUrl = "ap1".equals(region) ? "https://ap1.sdk.metrics.example/api/v1/users/profile" : "https://ap2.sdk.metrics.example/api/v1/users/profile";
                ApiUrls.profileUpdateUrl = "ap1".equals(region) ? "https://ap1.sdk.metrics.example/api/v1/users/profile/update" : "https://ap2.sdk.metrics.example/api/v1/users/profile/update";
                ApiUrls.ciUpdateUrl = "ap1".equals(region) ? "https://ap1.sdk.metrics.example/api/v1/users/ci/update" : "https://ap2.sdk.metrics.example/api/v1/users/ci/update";
                if ("ap1".equals(region)) {
                    AbxLog.d("END POINT is changed from ABX_LIVE_SERVER to ABX_STAGE_SERVER" + "_SEOUL", true);
                } else {
                    AbxLog.d("END POINT is changed from ABX_LIVE_SERVER to ABX_STAGE_SERVER", true);
                }
                break;
            // Any mode other than 1 or 2 lands here.
            default:
                ApiUrls.eventBaseUrl = "ap1".equals(region) ? "https://ap1.event.metrics.example" : "https://ap2.event.metrics.example";
                ApiUrls.iamCampaignUrl = "ap1".equals(region) ? "https://iam-api.ap1.gf.metrics.example/api/v7/inappmessage/campaigns/get" : "https://iam-api.gf.analytics.example/api/v7/inappmessage/campaigns/get";
                ApiUrls.gdprBaseUrl = "ap1".equals(region) ? "https://gdpr.metrics.example" : "https://gdpr.analytics.example";
                ApiUrls.webApiBaseUrl = "ap1".equals(region) ? "https://web-api.ap1.gf.metrics.example" : "https://web-api.ap2.gf.metrics.example";
                ApiUrls.sdkConfigUrlFormat = "https://static.analytics.example/prod/sdk.config/%s/config.json";
                ApiUrls.profileUrl = "ap1".equals(region) ? "https://ap1.sdk.metrics.example/api/v1/users/profile" : "https://ap2.sdk.metrics.example/api/v1/users/profile";
                ApiUrls.profileUpdateUrl = "ap1".equals(region) ? "https://ap1.sdk.metrics.example/api/v1/users/profile/update" : "https://ap2.sdk.metrics.example/api/v1/users/profile/update";
                ApiUrls.ciUpdateUrl = "ap1".equals(region) ? "https://ap1.sdk.metrics.example/api/v1/users/ci/update" : "https://ap2.sdk.metrics.example/api/v1/users/ci/update";
                if ("ap1".equals(region)) {
                    AbxLog.d("END POINT is changed from ABX_LIVE_SERVER to ABX_LIVE_SERVER_SEOUL", true);
                }
                break;
        }
        // every URL above can be replaced by the system property "selvedex.<name>" (e.g. for a local server)
        ApiUrls.eventBaseUrl = System.getProperty("selvedex.eventBaseUrl", ApiUrls.eventBaseUrl);
        ApiUrls.iamCampaignUrl = System.getProperty("selvedex.iamCampaignUrl", ApiUrls.iamCampaignUrl);
        ApiUrls.gdprBaseUrl = System.getProperty("selvedex.gdprBaseUrl", ApiUrls.gdprBaseUrl);
        ApiUrls.webApiBaseUrl = System.getProperty("selvedex.webApiBaseUrl", ApiUrls.webApiBaseUrl);
        ApiUrls.sdkConfigUrlFormat = System.getProperty("selvedex.sdkConfigUrlFormat", ApiUrls.sdkConfigUrlFormat);
        ApiUrls.profileUrl = System.getProperty("selvedex.profileUrl", ApiUrls.profileUrl);
        ApiUrls.profileUpdateUrl = System.getProperty("selvedex.profileUpdateUrl", ApiUrls.profileUpdateUrl);
        ApiUrls.ciUpdateUrl = System.getProperty("selvedex.ciUpdateUrl", ApiUrls.ciUpdateUrl);
        // Derived URLs are built after the overrides, so overriding eventBaseUrl also changes the
        // bulk, deferred-deeplink, drworks, attribution and event API URLs built from it.
        ApiUrls.gdprRequestUrl = StringUtils.join(new StringBuilder(), ApiUrls.gdprBaseUrl, "/api/opengdpr_requests");
        ApiUrls.eventBulkUrlFormat = StringUtils.join(new StringBuilder(), ApiUrls.eventBaseUrl, "/api/v6/event/bulk/%s");
        ApiUrls.deferredDeeplinkUrlFormat = StringUtils.join(new StringBuilder(), ApiUrls.eventBaseUrl, "/api/v6/deferred-deeplink2/%s");
        ApiUrls.drworksUrlFormat = StringUtils.join(new StringBuilder(), ApiUrls.eventBaseUrl, "/api/v6/drworks/%s");
        ApiUrls.actionHistoryListUrl = StringUtils.join(new StringBuilder(), ApiUrls.webApiBaseUrl, "/api/v6/ActionHistory/List");
        ApiUrls.actionHistoryDeviceUrlFormat = StringUtils.join(new StringBuilder(), ApiUrls.webApiBaseUrl, "/api/v6/actionhistory/%s/device/%s");
        ApiUrls.actionHistoryUserUrlFormat = StringUtils.join(new StringBuilder(), ApiUrls.webApiBaseUrl, "/api/v6/actionhistory/%s/user/%s");
        ApiUrls.eventApiUrl = ApiUrls.eventBaseUrl + ApiUrls.eventApiPath;
        ApiUrls.attributionUrlFormat = StringUtils.join(new StringBuilder(), ApiUrls.eventBaseUrl, "/api/v1/attribution/%s");
    }

    // Reads localStorage straight from core; it has no dispatcher check and no catch, unlike the
    // reads through dispatcher.dataRegistry.
    public final io.selvedex.sdk.datastore.DataRegistry getDataRegistry() {
        return ((AppComponents) core).localStorage;
    }

    // An empty value gives result codes -1 and -253. A missing user id gives -1 and -254. The
    // callback may be null, and then failures are only logged. The key is passed through without
    // checks.
    public final void setCiProperty(String key, String value, final AdBrixRm.SetCiProfileCallback callback) {
        if (CommonUtils.isNullOrEmpty(value)) {
            AbxLog.e("setCiProperty() value is null or empty", false);
            if (!CommonUtils.isNull(callback)) {
                callback.onCallback(new SetCiProfileResult(-1, -253));
            }
            return;
        }

        String userId = getDataRegistry().getString(PreferenceKey.STRING_USER_ID, "");
        // The registry's user id is used when present; otherwise the session manager's stored id
        // is checked, and the call fails only when both are empty.
        if (CommonUtils.isNullOrEmpty(CommonUtils.isNullOrEmpty(userId) ? ((AppComponents) core).sessionManager.getStoredUserId() : userId)) {
            AbxLog.e("setCiProperty() userId is null or empty", false);
            if (!CommonUtils.isNull(callback)) {
                callback.onCallback(new SetCiProfileResult(-1, -254));
            }
            return;
        }
        EventDispatcher dispatch = this.dispatcher;
        dispatch.getClass();
        // event code 39: set CI profile
        dispatch.dispatch(39, key, value, callback);
    }

    // Has no argument to validate, so only the user-id rule applies, giving -254 on failure;
    // otherwise code 37 carries the callback to the dispatcher.
    public final void getSubscriptionStatus(final AdBrixRm.GetSubscriptionStatusCallback callback) {
        String userId = getDataRegistry().getString(PreferenceKey.STRING_USER_ID, "");
        if (CommonUtils.isNullOrEmpty(CommonUtils.isNullOrEmpty(userId) ? ((AppComponents) core).sessionManager.getStoredUserId() : userId)) {
            AbxLog.e("getSubscriptionStatus() userId is null or empty", false);
            if (!CommonUtils.isNull(callback)) {
                callback.onCallback(new GetSubscriptionStatusResult(-1, -254));
            }
            return;
        }
        EventDispatcher dispatch = this.dispatcher;
        dispatch.getClass();
        // event code 37: get subscription status
        dispatch.dispatch(37, callback);
    }

    // A null status is checked before the user id, so it reports -253 even when no user is set.
    public final void setSubscriptionStatus(final SubscriptionStatus subscriptionStatus, final AdBrixRm.SetSubscriptionStatusCallback callback) {
        if (CommonUtils.isNull(subscriptionStatus)) {
            AbxLog.e("setSubscriptionStatus() subscriptionStatus is null", false);
            if (!CommonUtils.isNull(callback)) {
                callback.onCallback(new SetSubscriptionStatusResult(-1, -253));
            }
            return;
        }

        String userId = getDataRegistry().getString(PreferenceKey.STRING_USER_ID, "");
        if (CommonUtils.isNullOrEmpty(CommonUtils.isNullOrEmpty(userId) ? ((AppComponents) core).sessionManager.getStoredUserId() : userId)) {
            AbxLog.e("setSubscriptionStatus() userId is null or empty", false);
            if (!CommonUtils.isNull(callback)) {
                callback.onCallback(new SetSubscriptionStatusResult(-1, -254));
            }
            return;
        }
        EventDispatcher dispatch = this.dispatcher;
        dispatch.getClass();
        // event code 38: set subscription status
        dispatch.dispatch(38, subscriptionStatus, callback);
    }

    // Applies the same truncation, type parsing and key cap as updateLocalUserProperties, but
    // keeps keys unprefixed and returns the change instead of dispatching it.
    public final UserPropertyChange buildUserProperties(JSONObject properties) {
        UserPropertyChange userProperties = new UserPropertyChange();

        final UserProperties originalUserProperties = this.dispatcher.getUserProperties();
        JSONObject validProperties = CommonUtils.parseValueWithDataType(CommonUtils.truncate(properties, getMaxPropertyKeys()), CommonUtils.FixType.PREFIX);

        Iterator<String> iter = validProperties.keys();
        int count = originalUserProperties.properties.size();


        while (iter.hasNext()) {
            String key = iter.next();

            try {
                if (count < ((AppComponents) core).sessionRequestor.maxPropertySize) {
                    userProperties.commands.offer(new UserPropertyChange.UserPropertyEntry(key, validProperties.get(key)));
                    count++;
                } else {
                    AbxLog.d("UserProperties reaches MAX_PROPERTY_KEYS: " + ((AppComponents) core).sessionRequestor.maxPropertySize, true);
                    break;
                }
            } catch (JSONException e) {
                AbxLog.e("updateLocalUserProperties Error: ", e, true);
            }
        }

        return userProperties;
    }

    // Reads the stored OS-level push flag. A missing dispatcher or a failed read reports false.
    public final boolean isPushEnabledOs() {
        boolean isPushEnableOS = false;

        if (dispatcher == null) {
            return isPushEnableOS;
        }
        dispatcher.dataRegistry.getClass();

        try {
            io.selvedex.sdk.datastore.DataRegistry registry = dispatcher.dataRegistry;
            registry.getClass();
            isPushEnableOS = registry.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE_OS, false);
        } catch (Exception e) {
            AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
        }
        return isPushEnableOS;
    }
}
