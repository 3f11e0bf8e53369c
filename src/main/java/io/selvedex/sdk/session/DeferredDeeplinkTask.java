/*
 * Fetches the deferred deeplink for the first open and passes it to the app's listener. One object
 * plays three roles. run makes a connection from the components and sets this object as the POST
 * request, so getJson and getUrlString supply the body and URL. It also registers this object as
 * the UploadResponseHandler callback, so onSuccess or onFailure receives the answer.
 */
package io.selvedex.sdk.session;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.result.OnDeferredDeeplinkResult;

import io.selvedex.sdk.builder.CommonModelFactory;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.request.ApiRequest2;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * Asks the server for the deeplink of the campaign that led to the first open ({"deeplink": "..."})
 * and hands it to the deferred deeplink listener.
 */
public final class DeferredDeeplinkTask implements Runnable, ApiRequest2, UploadResponseHandler.UploadCallback<Void> {
    public final CampaignHandler handler;
    public final Event firstOpen;

    public DeferredDeeplinkTask(CampaignHandler handler, Event firstOpen) {
        this.handler = handler;
        this.firstOpen = firstOpen;
    }

    @Override
    public void run() {
        // The false flag marks this as not a GDPR action for the retry handling.
        new UploadResponseHandler<Void>(this, null).handleResponseWithRetry(handler.components.createApiConnection().withHeaders(this), false);
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // If building the common block fails it is only logged, and the ADID, log id and time are
        // still sent.
        try {
            json.put("common", new CommonModelFactory(handler.settings, handler.context, handler.components.installTracker).build().getJson());
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
        json.put("adid", handler.settings.getString(PreferenceKey.STRING_ADID, null));
        json.put("log_id", firstOpen.eventId);
        // log_id and event_datetime tie the request to the first-open event passed in.
        json.put("event_datetime", firstOpen.datetime);
        return json;
    }

    @Override
    public String getUrlString() {
        return String.format(ApiUrls.deferredDeeplinkUrlFormat, handler.settings.getString(PreferenceKey.STRING_APPKEY, null));
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Void data) {
        String deeplink;
        try {
            // A missing key yields an empty string; a body that is not JSON is logged and dropped.
            deeplink = new JSONObject(responseString).optString("deeplink");
        } catch (Exception e) {
            AbxLog.w(e, true);
            return;
        }
        AdBrixRm.onDeferredDeeplinkListener listener = AdBrixRm.getDeferredDeeplinkListener();
        // Nothing is delivered when the deeplink is empty or no listener is registered, for
        // example on a {} body.
        if (CommonUtils.isNullOrEmpty(deeplink) || listener == null) {
            AbxLog.d("no deferred deeplink: " + deeplink, true);
            return;
        }
        listener.onReceive(new OnDeferredDeeplinkResult(handler.context, deeplink));
    }

    @Override
    public void onFailure(int responseCode, Void data) {
        AbxLog.d("DeferredDeeplink request failed: " + responseCode, true);
    }
}
