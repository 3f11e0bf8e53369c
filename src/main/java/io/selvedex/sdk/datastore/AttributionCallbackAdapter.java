/*
 * Forwards the outcome of an attribution data request to an app-supplied callback. The response
 * code is wrapped with either the raw response body or an unknown-error value. A null callback
 * makes both paths do nothing.
 */
package io.selvedex.sdk.datastore;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.result.GetAttributionDataResult;

import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Hands the server answer to the app's callback as a {@link GetAttributionDataResult}.
 */
public final class AttributionCallbackAdapter implements UploadResponseHandler.UploadCallback<Object> {
    public final AdBrixRm.GetAttributionDataCallback callback;

    public AttributionCallbackAdapter(AdBrixRm.GetAttributionDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        if (callback != null) {
            callback.onCallback(new GetAttributionDataResult(responseCode, responseString));
        }
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        if (callback != null) {
            // A failure carries no body, so the unknown-error value takes its place beside the
            // response code.
            callback.onCallback(new GetAttributionDataResult(responseCode, GetAttributionDataResult.Result.UNKNOWN_ERROR.getValue()));
        }
    }
}
