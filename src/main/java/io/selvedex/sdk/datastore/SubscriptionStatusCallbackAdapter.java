/*
 * Passes the result of a get-subscription-status request to an app-supplied callback. The response
 * code is paired with the raw body on success, or with the unknown-error result code on failure. A
 * null callback means nothing is reported.
 */
package io.selvedex.sdk.datastore;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.result.GetSubscriptionStatusResult;

import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Hands the server answer to the app's callback as a {@link GetSubscriptionStatusResult}.
 */
public final class SubscriptionStatusCallbackAdapter implements UploadResponseHandler.UploadCallback<Object> {
    public final AdBrixRm.GetSubscriptionStatusCallback callback;

    public SubscriptionStatusCallbackAdapter(AdBrixRm.GetSubscriptionStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        if (callback != null) {
            // The body is handed over unparsed; interpreting it is left to the result type.
            callback.onCallback(new GetSubscriptionStatusResult(responseCode, responseString));
        }
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        if (callback != null) {
            callback.onCallback(new GetSubscriptionStatusResult(responseCode, GetSubscriptionStatusResult.RESULT_CODE_UNKNOWN_ERROR));
        }
    }
}
