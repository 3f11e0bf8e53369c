/*
 * Passes the result of a CI profile request to an app-supplied callback. The response code is
 * paired with the body on success, or with the unknown-error result code on failure. Nothing
 * happens when the callback is null.
 */
package io.selvedex.sdk.datastore;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.result.SetCiProfileResult;

import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Hands the server answer to the app's callback as a {@link SetCiProfileResult}.
 */
public final class CiProfileCallbackAdapter implements UploadResponseHandler.UploadCallback<Object> {
    public final AdBrixRm.SetCiProfileCallback callback;

    public CiProfileCallbackAdapter(AdBrixRm.SetCiProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        if (callback != null) {
            callback.onCallback(new SetCiProfileResult(responseCode, responseString));
        }
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        if (callback != null) {
            // Example: a 503 failure reaches the app as code 503 with the unknown-error result
            // code.
            callback.onCallback(new SetCiProfileResult(responseCode, SetCiProfileResult.RESULT_CODE_UNKNOWN_ERROR));
        }
    }
}
