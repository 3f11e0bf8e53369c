/*
 * Resends a request on a Timer thread. run first raises the handler's retry count, then passes the
 * same request and GDPR flag back to handleResponseWithRetry.
 */
package io.selvedex.sdk.network;

import java.util.TimerTask;

/**
 * Sends a request again after a failed attempt.
 */
public final class RetryTask extends TimerTask {
    public final UploadResponseHandler handler;
    public final HttpRequest request;
    public final boolean isGDPRAction;

    public RetryTask(UploadResponseHandler handler, HttpRequest request, boolean isGDPRAction) {
        this.handler = handler;
        this.request = request;
        this.isGDPRAction = isGDPRAction;
    }

    @Override
    public void run() {
        handler.retryCount++;
        handler.handleResponseWithRetry(request, isGDPRAction);
    }
}
