package signinapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import model.ApiResponseHandler;
import model.SaAuthListener;

import util.Logger;
import util.ServiceRegistry;

/**
 * Background worker thread for the common API requests dispatched by the
 * {@link SaSdkManager}.
 * <p>
 * Implements {@link ApiResponseHandler} to receive three asynchronous callbacks:
 * <ol>
 *   <li>{@link #handleResponse(Bundle)} — final result; forwarded to the caller</li>
 *   <li>{@link #handleCheckDomainResponse(Bundle)} — server URL result; triggers the Sign-In URI fetch</li>
 *   <li>{@link #handleGetEntryPointOfIdmResponse(Bundle)} — Sign-In URI result; triggers the browser request</li>
 * </ol>
 * Browser launches are delegated to {@link ApiRequestHelper}.
 */
public class CommonApiThread extends ApiThread implements ApiResponseHandler {

    CommonApiThread(Context context, Activity activity, int requestId, Bundle bundle, SaAuthListener callback) {
        super(context, activity, requestId, bundle, callback);
    }

    /** Forwards the final API result directly to the original caller. */
    @Override
    public void handleResponse(Bundle result) {
        Logger.debug("CommonAPIThread", "handleResponse - " + result);
        this.callback.onResponse(result);
    }

    /**
     * Handles the result of the server URL fetch.
     * Starts fetching Sign-In URIs.
     */
    @Override
    public void handleCheckDomainResponse(Bundle result) {
        Logger.debug("CommonAPIThread", "checkDomain Response - " + result);
        if (isUnavailable()) {
            Logger.debug("CommonAPIThread", "handleCheckDomainResponse() is not available");
        } else {
            ApiRequestHelper.fetchSignInUris(
                    this.contextRef.get(),
                    ServiceRegistry.getInstance().getRequestId(),
                    this);
        }
    }

    /**
     * Handles the result of the Sign-In URI fetch step.
     * Launches the target API in the browser.
     */
    @Override
    public void handleGetEntryPointOfIdmResponse(Bundle result) {
        Logger.debug("CommonAPIThread", "getEntryPointOfIdm Response - " + result);
        if (isUnavailable()) {
            Logger.debug("CommonAPIThread", "handleGetEntryPointOfIdmResponse() is not available");
        } else {
            ApiRequestHelper.executeRequest(
                    this.contextRef.get(),
                    this.activityRef.get(),
                    ServiceRegistry.getInstance().getRequestId(),
                    this.requestBundle);
        }
    }

    // Fetches whatever is still missing (server URLs, then Sign-In URIs) before running the request.
    @Override
    public void run() {
        if (isUnavailable()) {
            Logger.debug("CommonAPIThread", "run() is not available");
            return;
        }
        if (ServiceRegistry.getInstance().getServerUrls() == null) {
            ApiRequestHelper.fetchServerUrls(this.contextRef.get(), this.requestId, this);
        } else if (ServiceRegistry.getInstance().getSignInUris() == null) {
            ApiRequestHelper.fetchSignInUris(this.contextRef.get(), this.requestId, this);
        } else {
            ApiRequestHelper.executeRequest(
                    this.contextRef.get(),
                    this.activityRef.get(),
                    this.requestId,
                    this.requestBundle);
        }
    }
}
