/*
 * Builds and shows a web-view in-app message, records an impression event for it, and closes it on
 * request. createInAppMessage stores the message, its type, position and carried flag, then posts
 * showMessage to the UI thread. showMessage wires an InAppWebView to a JsBridge, wraps it and
 * attaches it to the activity. A failure there is logged and reported to the shared singleton as
 * an error close. dismissInAppMessage runs FinishViewRunnable on the UI thread, or just clears the
 * singleton's inProgress flag when the activity or view is null.
 */
package io.selvedex.sdk.webview;

import android.app.Activity;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.database.FinishViewRunnable;
import io.selvedex.sdk.database.InAppMessageDao;
import io.selvedex.sdk.database.InAppMessageHolder;
import io.selvedex.sdk.database.InAppMessageViewWrapper;
import io.selvedex.sdk.disabled.AppInfo;
import io.selvedex.sdk.disabled.EventTracker;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.event.InAppEvent;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InAppMessageManager extends InAppMessageHolder {

    public final InAppMessageDao dbHelper;

    public InAppMessageViewWrapper viewWrapper;
    public InAppWebView webView;
    public String type;
    public String position;
    public boolean carried;

    public InAppMessageManager(InAppMessageDao dbHelper, AppInfo source) {
        super(source);
        this.dbHelper = dbHelper;
        this.source = source;
    }

    @Override
    public void createInAppMessage(Activity activity, DfnInAppMessage message, boolean isCarried) {
        this.message = message;

        AbxLog.i("createInAppMessage", true);

        carried = isCarried;
        type = message.getType();
        position = message.getPosition();

        // The view work is posted to the UI thread, so this method returns before the message is
        // shown.
        activity.runOnUiThread(
                () -> showMessage(activity, message, isCarried)
        );
    }

    private void showMessage(Activity activity, DfnInAppMessage message, boolean isCarried) {
        try {
            webView = new InAppWebView(activity);
            final JsBridge jsBridge = new JsBridge(activity.getApplicationContext(), dbHelper, this, message);

            webView.loadMessage(message, jsBridge);

            viewWrapper = new InAppMessageViewWrapper(message, new HtmlLoadCallback());
            viewWrapper.inAppMessageView = webView;

            // Passes the stored common script URL, or an empty string when none has been saved.
            viewWrapper.showInAppMessage(
                    activity,
                    message,
                    false,
                    dbHelper.preferences.getString(PreferenceKey.STRING_IN_APP_MESSAGE_COMMON_JS_URL, "")
            );

            // Reached only after the view has been handed to the activity; an exception above
            // skips the impression.
            sendImpression(message, isCarried);
        } catch (Exception e) {
            AbxLog.e("createInAppMessage: ", e, true);
            io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.ERROR);
        }
    }

    /**
     * Logs an in_app_message_action event of type impression; carried messages send nothing.
     */
    public void sendImpression(DfnInAppMessage message, boolean isCarried) {
        if (isCarried) {
            AbxLog.w("send impression is blocked because it is carried.", true);
            return;
        }

        Map<String, Object> attributes = new HashMap<>();

        // Attributes start from the message's growth event parameters; if reading them fails, the
        // empty map is kept.
        try {
            JSONObject json = message.growthEventParam.getJson();
            attributes = CommonUtils.getMapFromJSONObject(json);
        } catch (Exception e) {

        }

        // A campaign id already present in the parameters is kept, while the event type is always
        // set to impression.
        if (!attributes.containsKey("abx:gf:campaign_id"))
            attributes.put("abx:gf:campaign_id", message.getCampaignId());

        attributes.put("abx:gf:event_type", "impression");

        ((EventTracker) source).logEvent(new Event(
                "abx",
                "in_app_message_action",
                CommonUtils.parseValueWithDataType(attributes, CommonUtils.FixType.PREFIX),
                0L,
                0L
        ));
    }

    @Override
    public void dismissInAppMessage(final Activity activity) {
        AbxLog.d("webViewFactory dismissInAppMessage", true);

        // With no wrapper, the call does nothing.
        if (viewWrapper != null) {
            AbxLog.d("closeInAppMessageView", true);

            if (CommonUtils.isNull(activity)) {
                AbxLog.d("activity is null", true);

                // Clears the shared inProgress flag because no finish runnable will run on this
                // path.
                io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
                return;
            }

            if (CommonUtils.isNull(viewWrapper.inAppMessageView)) {
                AbxLog.d("view is null", true);

                io.selvedex.sdk.database.InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
                return;
            }

            activity.runOnUiThread(new FinishViewRunnable(viewWrapper, activity));
        }
    }
}
