/*
 * Task that posts a GDPR erasure request for the stored app key and ADID. The action itself
 * supplies body and URL as ApiRequest2, so run attaches it to a new API connection and hands that
 * to an UploadResponseHandler, with a GdprCallback handling the response and retries.
 */
package io.selvedex.sdk.action;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.datastore.GdprCallback;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.request.ApiRequest2;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * Sends the GDPR forget-me request again (it is not synced with the server yet).
 */
public final class DisabledAction implements Runnable, ApiRequest2 {
    public final ComponentBase core;

    public DisabledAction(ComponentBase core) {
        this.core = core;
    }

    @Override
    public void run() {
        // core must be an SdkCoreManager; any other ComponentBase fails this cast with
        // ClassCastException.
        SdkCoreManager manager = (SdkCoreManager) core;
        DataRegistry registry = manager.preferences;
        new UploadResponseHandler<>(new GdprCallback(), registry)
                .handleResponseWithRetry(((AppComponents) manager.component).createApiConnection().withHeaders(this), true);
    }

    @Override
    public JSONObject getJson() {
        DataRegistry registry = ((SdkCoreManager) core).preferences;
        SafeJSONObject json = new SafeJSONObject();
        json.put("appkey", registry.getString(PreferenceKey.STRING_APPKEY, null));
        json.put("adid", registry.getString(PreferenceKey.STRING_ADID, null));
        json.put("subject_request_type", "erasure");
        // Taken when getJson runs, not when the action was created.
        json.put("submitted_time", CommonUtils.getCurrentUTCInDBFormat());
        return json;
    }

    @Override
    public String getUrlString() {
        return ApiUrls.gdprRequestUrl;
    }
}
