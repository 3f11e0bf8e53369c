/*
 * Adapts an upload callback to a Completion. Any success, whatever its body or code, becomes
 * Success.empty(), and a failure becomes an Error naming the response code.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Reports the result of an action history deletion on the server.
 */
public final class ActionHistoryQueryCallback implements UploadResponseHandler.UploadCallback<Object> {
    public final Completion completion;

    public ActionHistoryQueryCallback(Completion completion) {
        this.completion = completion;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        completion.handle(Success.empty());
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        // Example: a 500 response gives an Error built from "action history request failed: 500".
        completion.handle(Error.of("action history request failed: " + responseCode));
    }
}
