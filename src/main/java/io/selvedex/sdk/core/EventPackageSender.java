/*
 * Turns an EventPackage into one upload request. It checks the network and the GDPR forget flag,
 * builds common info from storage and device data, serialises each event once per uuid into a JSON
 * array, and posts the request through the injected HttpRequest. Every outcome except a package
 * with null events reaches the FlushCallback, either directly with a fixed Response code or
 * through UploadResponseHandler wrapped around a ResponseCallbackAdapter.
 */
package io.selvedex.sdk.core;

import android.content.Context;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.builder.CommonModelFactory;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.model.EventPackage;
import io.selvedex.sdk.model.EventRequest;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.z.SdkUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventPackageSender implements EventSender {
    public final HttpRequest apiConnection;
    public final DataRegistry storage;
    public final Context context;
    public final DeviceInfo2 installTracker;

    public EventPackageSender(DataRegistry storage, Context context, DeviceInfo2 installTracker, HttpRequest apiConnection) {
        this.storage = storage;
        this.context = context;
        this.installTracker = installTracker;
        this.apiConnection = apiConnection;
    }

    public final void send(final EventPackage eventPackage, FlushCallback flushCallback) {
        // This early return does not call flushCallback, so a caller waiting for completion gets
        // no result.
        if (eventPackage.events == null) {
            AbxLog.d("Invalid eventPackage!", true);
            return;
        }

        if (!SdkUtils.isNetworkConnected(context)) {
            AbxLog.e("Fail to sending event. You are not connected to the network.", true);
            flushCallback.onComplete(new Response(12163, ""), eventPackage);
            return;
        }

        // Only the returned flag matters here; the empty lambda adds no action of its own.
        boolean forgetMe = SdkUtils.handleGdprForget(storage, () -> {
        });
        if (forgetMe) {
            AbxLog.d("GdprForgetMe is true", true);
            flushCallback.onComplete(new Response(12030, ""), eventPackage);
            return;
        }

        CommonInfo commonModel = new CommonModelFactory(this.storage, context, installTracker).build();

        // Events that share a uuid are sent once, and the first occurrence is kept. An event whose
        // getJson throws is logged and skipped without recording its uuid, so a later copy of it
        // can still be sent.
        HashSet<String> sentUuids = new HashSet<>();

        JSONArray jsonArray = new JSONArray();
        for (EventModel eventModel : eventPackage.events) {
            if (eventModel == null)
                continue;

            try {
                if (sentUuids.contains(eventModel.uuid)) {
                    continue;
                }

                jsonArray.put(eventModel.getJson());
                sentUuids.add(eventModel.uuid);
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
        }

        // If getJson throws, userProperties stays null and the request is still built, carrying
        // null common info.
        JSONObject userProperties = null;
        try {
            userProperties = commonModel.getJson();
        } catch (JSONException e) {
            AbxLog.e(e, true);
        }

        String appId = commonModel.appId;
        // This cast requires getJson to return a SafeJSONObject; any other JSONObject type throws
        // ClassCastException.
        SafeJSONObject up = (SafeJSONObject) userProperties;
        EventRequest eventRequest = new EventRequest(up, jsonArray, appId);

        ResponseCallbackAdapter flushCallbackActor = new ResponseCallbackAdapter(flushCallback);
        // The handler is given the adapter and the original package, so the result of the request
        // built by withHeaders is tied back to this batch.
        UploadResponseHandler responseHandler = new UploadResponseHandler(flushCallbackActor, eventPackage);
        responseHandler.handleResponse(apiConnection.withHeaders(eventRequest));
    }
}
