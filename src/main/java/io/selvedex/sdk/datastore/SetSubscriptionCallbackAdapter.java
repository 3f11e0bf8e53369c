/*
 * Passes the result of a set-subscription-status request to an app-supplied callback. The response
 * code is paired with the body on success, or with the unknown-error result code on failure. A
 * null callback turns both methods into no-ops.
 */
package io.selvedex.sdk.datastore;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.result.SetSubscriptionStatusResult;

import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Hands the server answer to the app's callback as a {@link SetSubscriptionStatusResult}.
 */
public final class SetSubscriptionCallbackAdapter implements UploadResponseHandler.UploadCallback<Object> {
    public final AdBrixRm.SetSubscriptionStatusCallback callback;

    public SetSubscriptionCallbackAdapter(AdBrixRm.SetSubscriptionStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        if (callback != null) {
            callback.onCallback(new SetSubscriptionStatusResult(responseCode, responseString));
        }
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        if (callback != null) {
            // No body exists on failure, so only the code and the fixed unknown-error value are
            // delivered.
            callback.onCallback(new SetSubscriptionStatusResult(responseCode, SetSubscriptionStatusResult.RESULT_CODE_UNKNOWN_ERROR));
        }
    }
}
