/*
 * Joins both upload outcomes into one FlushCallback call with a Response of code and body. A
 * failure has no body, so the body is empty, and the callback must tell success from failure by
 * the code.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.model.EventPackage;
import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Hands the upload answer of an event package to a {@link FlushCallback}.
 */
public final class ResponseCallbackAdapter implements UploadResponseHandler.UploadCallback<EventPackage> {
    public final FlushCallback flushCallback;

    public ResponseCallbackAdapter(FlushCallback flushCallback) {
        this.flushCallback = flushCallback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, EventPackage eventPackage) {
        flushCallback.onComplete(new Response(responseCode, responseString), eventPackage);
    }

    @Override
    public void onFailure(int responseCode, EventPackage eventPackage) {
        flushCallback.onComplete(new Response(responseCode, ""), eventPackage);
    }
}
