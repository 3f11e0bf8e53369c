/*
 * Receives JSON calls from in-app message page script and turns them into native actions. invoke
 * reads method_name and routes loadComplete, loadFail and onClick. A click action closes the
 * message through the manager singleton, may open a URI or store a not-available day in the
 * database, and then reports the click through sendClickEvent. onLoadComplete posts the view
 * wrapper's load-complete work to its view and, for a sticky banner that is not carried over,
 * attaches a slide-in animation. Each action method calls onClose2 before it starts any activity
 * and before it sends the click event.
 */
package io.selvedex.sdk.webview;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;

import io.selvedex.sdk.action.ActionFlags;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.AnalyticsFacade;
import io.selvedex.sdk.database.InAppMessageDao;
import io.selvedex.sdk.database.InAppMessageViewWrapper;
import io.selvedex.sdk.database.LoadCompleteRunnable;
import io.selvedex.sdk.disabled.EventTracker;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.event.ActionTypeMapper;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.event.InAppEvent;
import io.selvedex.sdk.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public final class JsBridge {

    /**
     * The method_name values that invoke recognises; any other name is ignored.
     */
    private static final String JS_METHOD_LOAD_COMPLETE = "loadComplete";
    private static final String JS_METHOD_LOAD_FAIL = "loadFail";
    private static final String JS_METHOD_ON_CLICK = "onClick";

    private static final String JS_KEY_METHOD_NAME = "method_name";
    private static final String JS_KEY_ACTION_TYPE = "action_type";
    private static final String JS_KEY_ACTION_ID = "action_id";
    private static final String JS_KEY_ACTION_ARG = "action_arg";

    /**
     * The action_type values for onClick; an unknown value does nothing, and no click event is
     * sent.
     */
    private static final String JS_VALUE_CLOSE = "close";
    private static final String JS_VALUE_DONT_SHOW_ME_TODAY_AND_CLOSE = "dont_show_me_today_and_close";
    private static final String JS_VALUE_DEEPLINK_AND_CLOSE = "deeplink_and_close";
    private static final String JS_VALUE_WEBLINK = "weblink";
    private static final String JS_VALUE_WEBLINK_AND_CLOSE = "weblink_and_close";

    public final Context applicationContext;
    public final InAppMessageDao dbHelper;
    /**
     * Supplies the view wrapper, type, web view, position and carried flag that onLoadComplete
     * reads, and the event source that sendClickEvent uses; close requests go to the database
     * package's InAppMessageManager singleton instead.
     */
    public final InAppMessageManager callback;
    public final DfnInAppMessage message;

    public JsBridge(Context applicationContext, InAppMessageDao dbHelper, InAppMessageManager callback, DfnInAppMessage message) {
        this.applicationContext = applicationContext;
        this.dbHelper = dbHelper;
        this.callback = callback;
        this.message = message;
    }

    @JavascriptInterface
    public void invoke(String json) {

        AbxLog.d("selvedexBridge:invoke:" + json, true);
        // Without a manager nothing can be routed, so the call is logged and dropped.
        if (CommonUtils.isNull(callback)) {
            AbxLog.e("webViewFactory is null", true);
            return;
        }

        if (json != null) {
            // Malformed JSON, a missing action_type on onClick, or any exception thrown by a
            // handler is swallowed by the empty catch; a null payload is skipped.
            try {
                JSONObject jsonInfo = new JSONObject(json);
                if (jsonInfo.has(JS_KEY_METHOD_NAME)) {

                    String methodName = jsonInfo.getString(JS_KEY_METHOD_NAME);

                    if (methodName.equals(JS_METHOD_LOAD_COMPLETE))
                        onLoadComplete(callback);
                    else if (methodName.equals(JS_METHOD_LOAD_FAIL)) {
                        AbxLog.d("selvedexBridge:loadFail", true);
                        io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.LOAD_FAIL);
                    } else if (methodName.equals(JS_METHOD_ON_CLICK)) {
                        String actionType = jsonInfo.getString(JS_KEY_ACTION_TYPE);
                        // action_id and action_arg default to empty strings when they are absent.
                        String actionId = jsonInfo.has(JS_KEY_ACTION_ID) ? jsonInfo.getString(JS_KEY_ACTION_ID) : "";
                        String actionArg = jsonInfo.has(JS_KEY_ACTION_ARG) ? jsonInfo.getString(JS_KEY_ACTION_ARG) : "";

                        if (actionType.equals(JS_VALUE_CLOSE))
                            closeMessage(actionId, actionArg);
                        else if (actionType.equals(JS_VALUE_DONT_SHOW_ME_TODAY_AND_CLOSE))
                            dontShowTodayAndClose(actionId, actionArg);
                        else if (actionType.equals(JS_VALUE_DEEPLINK_AND_CLOSE))
                            openDeeplinkAndClose(actionId, actionArg);
                        else if (actionType.equals(JS_VALUE_WEBLINK))
                            openWeblink(actionId, actionArg);
                        else if (actionType.equals(JS_VALUE_WEBLINK_AND_CLOSE))
                            openWeblinkAndClose(actionId, actionArg);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts a LoadCompleteRunnable to the wrapper's view so it runs on that view's thread. If
     * reading or posting throws, the singleton's inProgress and shown flags are reset to false.
     */
    public static void onLoadComplete(InAppMessageManager callback) {
        AbxLog.d("selvedexBridge:loadComplete", true);
        AbxLog.d("webViewFactory loadComplete", true);

        InAppMessageViewWrapper viewWrapper = callback.viewWrapper;
        if (viewWrapper != null) {
            try {
                View view = viewWrapper.inAppMessageView;
                // Nothing is posted when the wrapper or its view is null, and the flags stay as
                // they are.
                if (view != null) {
                    view.post(new LoadCompleteRunnable(viewWrapper));
                }
            } catch (Exception e) {
                AbxLog.e("InAppMessageViewWrapper loadComplete failed. ", e, true);
                io.selvedex.sdk.database.InAppMessageManager instance = io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance;
                instance.inProgress.set(false);
                instance.shown.set(false);
            }
        }

        // sticky banner slides in from its position unless it is carried over
        String type = callback.type;
        if (type != null && type.equals("sticky_banner")) {
            InAppWebView webView = callback.webView;
            boolean carried = callback.carried;
            String position = callback.position;
            if (!carried) {
                try {
                    webView.clearAnimation();
                    Animation animation;
                    // A "bottom" position starts the view one full view height below its resting
                    // place (self Y 1.0); any other or null position starts one height above
                    // (-1.0). Both slide to 0 over 500 ms with deceleration, and there is no
                    // horizontal movement.
                    if (position != null && position.equals("bottom")) {
                        animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                        animation.setDuration(500L);
                        animation.setInterpolator(new DecelerateInterpolator());
                    } else {
                        animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                                Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                        animation.setDuration(500L);
                        animation.setInterpolator(new DecelerateInterpolator());
                    }
                    // StickyAnimationListener gets the web view to act on animation events;
                    // setAnimation attaches the animation without an explicit start, so it runs
                    // once the view is next drawn.
                    animation.setAnimationListener(new StickyAnimationListener(webView));
                    webView.setAnimation(animation);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Closes with ON_CLICK_FROM_CLOSE_BUTTON and reports a click of action type 1.
     */
    public void closeMessage(String actionId, String actionArg) {
        AbxLog.d("selvedexBridge:close/" + actionId + "/" + actionArg, true);

        io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.ON_CLICK_FROM_CLOSE_BUTTON);

        if (!CommonUtils.isNullOrEmpty(actionId)) // actionId 존재 할때만 클릭 이벤트를 보냄.
            sendClickEvent(actionId, 1, actionArg);
    }

    /**
     * Records the current day for this campaign, closes the message, and then sends a click of
     * type 5 even when actionId is empty, unlike closeMessage.
     */
    public void dontShowTodayAndClose(String actionId, String actionArg) {
        AbxLog.d("selvedexBridge:dont_show_me_today_and_close/" + actionId + "/" + actionArg, true);

        SimpleDateFormat dateFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
        // currentTime is epoch milliseconds shifted by the default zone's raw offset, ignoring
        // daylight saving; at UTC+9, for example, it is now plus 32,400,000. The weekday (for
        // example "Mon") is formatted from the unshifted time in the default zone.
        long currentTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        String currentDay = dateFormat.format(System.currentTimeMillis());

        String campaignId = message.getCampaignId();
        SQLiteDatabase writableDatabase = dbHelper.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("UnavailableDay", currentDay);
        values.put("UnavailableTime", currentTime);
        // update only changes existing rows with this CampaignId; if there is none, nothing is
        // stored.
        writableDatabase.update("UnAvailableTimeTable", values, "CampaignId= ? ", new String[]{campaignId});

        io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.ON_CLICK_FROM_CLOSE_BUTTON);
        sendClickEvent(actionId, 5, actionArg);
    }

    /**
     * Closes with OPEN_DEEPLINK_AND_CLOSE and then starts an ACTION_VIEW intent for actionArg;
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an application context, not an
     * Activity. A missing handler is only logged, and the type 2 click is sent either way.
     */
    public void openDeeplinkAndClose(String actionId, String actionArg) {
        AbxLog.d("selvedexBridge:deeplink_and_close/" + actionId + "/" + actionArg, true);

        io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.OPEN_DEEPLINK_AND_CLOSE);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionArg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            applicationContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AbxLog.d("selvedexBridge: ActivityNotFoundException, button action url was " + actionArg, true);
        }

        sendClickEvent(actionId, 2, actionArg);
    }

    /**
     * Also closes the message, with OPEN_DEEPLINK, then opens actionArg the same way
     * openDeeplinkAndClose does and reports click type 3.
     */
    public void openWeblink(String actionId, String actionArg) {
        AbxLog.d("selvedexBridge:weblink/" + actionId + "/" + actionArg, true);

        io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.OPEN_DEEPLINK);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionArg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            applicationContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AbxLog.d("selvedexBridge: ActivityNotFoundException, button action url was " + actionArg, true);
        }

        sendClickEvent(actionId, 3, actionArg);
    }

    /**
     * Follows the same steps as openDeeplinkAndClose, including the OPEN_DEEPLINK_AND_CLOSE close
     * event, but reports click type 4.
     */
    public void openWeblinkAndClose(String actionId, String actionArg) {
        AbxLog.d("selvedexBridge:weblink_and_close/" + actionId + "/" + actionArg, true);

        io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.OPEN_DEEPLINK_AND_CLOSE);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionArg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            applicationContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AbxLog.d("selvedexBridge: ActivityNotFoundException, button action url was " + actionArg, true);
        }

        sendClickEvent(actionId, 4, actionArg);
    }

    /**
     * Starts from the message's growth event JSON as a map, or an empty map if reading it throws.
     * It logs an in_app_message_action event through the manager's source and then reports the
     * click to the tracker singleton, whose last argument comes from ActionFlags.matches tested
     * for 1, 2, 4 and 5 against the action type.
     */
    public void sendClickEvent(String actionId, int actionType, String actionArg) {
        Map<String, Object> attributes = new HashMap<>();

        try {
            JSONObject json = message.growthEventParam.getJson();
            attributes = CommonUtils.getMapFromJSONObject(json);
        } catch (Exception e) {
        }

        // A campaign id already in the JSON is kept; message.getCampaignId() only fills it in when
        // it is missing.
        if (!attributes.containsKey("abx:gf:campaign_id"))
            attributes.put("abx:gf:campaign_id", message.getCampaignId());

        // action_id and event_type always overwrite any values from the JSON.
        attributes.put("abx:gf:action_id", actionId);
        attributes.put("abx:gf:event_type", "click");

        ((EventTracker) callback.source).logEvent(new Event(
                "abx",
                "in_app_message_action",
                CommonUtils.parseValueWithDataType(attributes, CommonUtils.FixType.PREFIX),
                0L,
                0L
        ));

        // click 이벤트 전송
        AnalyticsFacade.Tracker.instance.trackInAppMessageClick(
                actionId,
                ActionTypeMapper.fromValue(actionType),
                actionArg,
                ActionFlags.matches(1, actionType) ||
                        ActionFlags.matches(2, actionType) ||
                        ActionFlags.matches(4, actionType) ||
                        ActionFlags.matches(5, actionType)
        );
    }
}
