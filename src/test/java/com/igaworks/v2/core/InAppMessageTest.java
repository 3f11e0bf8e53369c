/*
 * Checks that logging a campaign's event shows the in-app message over the resumed activity, and
 * that the close action removes it. The page load is simulated by calling onPageFinished by hand,
 * and the message's bridge is driven with JSON method calls. Impression and click events for the
 * campaign must then reach the server in that order.
 */
package com.igaworks.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import io.selvedex.sdk.webview.InAppWebView;
import io.selvedex.sdk.webview.JsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** S4: a campaign from the server is shown over the resumed activity when its event is logged, and is dismissed. */
public class InAppMessageTest extends AbxTestBase {

    /**
     * Looks only at direct children of the content view and returns null when none is an
     * InAppWebView. That null is how the test checks that the message was removed.
     */
    private static InAppWebView messageView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof InAppWebView) {
                return (InAppWebView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void triggeredCampaignIsShownAndClosed() throws Exception {
        initSdk(APP_KEY, SECRET_KEY);
        Activity activity = resumeActivity().get();
        // idle lets the SDK handle the event and attach the message view.
        AdBrixRm.event("promo_open", null);
        idle();

        InAppWebView view = messageView(activity);
        assertNotNull(view);
        ShadowWebView web = shadowOf(view);
        // The HTML loaded into the view must reference common.js on the server. After
        // onPageFinished, the last loaded URL must be a javascript: call that appends the
        // campaign's HTML.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(server.baseUrl() + "/common.js"));
        web.getWebViewClient().onPageFinished(view, "about:blank"); // the page (with the common script) is loaded
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:DfnPopUp.appendHTMLForNative(`<div class='welcome'>Welcome"));

        JsBridge bridge = (JsBridge) web.getJavascriptInterface("selvedexBridge");
        // loadComplete must leave the view visible. An onClick with action_type "close" must
        // remove it from the content view.
        bridge.invoke("{\"method_name\":\"loadComplete\"}");
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());

        bridge.invoke("{\"method_name\":\"onClick\",\"action_type\":\"close\",\"action_id\":\"close_button\"}");
        idle();
        assertNull(messageView(activity));

        List<String> actions = new ArrayList<>();
        // Only abx:in_app_message_action events are kept: an impression and then a click, both for
        // the campaign "welcome-modal".
        for (JSONObject event : server.events()) {
            if ("abx:in_app_message_action".equals(event.getString("event_name"))) {
                JSONObject param = event.getJSONObject("param");
                actions.add(param.getString("abx:gf:event_type") + "/" + param.getString("abx:gf:campaign_id"));
            }
        }
        assertEquals(List.of("string:impression/string:welcome-modal", "string:click/string:welcome-modal"), actions);
    }
}
