/*
 * Finishes a restart request. Both outcomes restart the SDK, with the first flag true only on a
 * server success, and pass the stored isTracking value through unchanged. The caller is then told
 * SUCCESS with the body or FAILURE with the code.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.disabled.SdkController;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Restarts the SDK after a restart request, noting whether the server got it.
 */
public final class RestartSdkCallback implements UploadResponseHandler.UploadCallback<Object> {
    public final SdkCoreManager manager;
    public final boolean isTracking;
    public final SdkController.Callbacks.RestartCallback callback;

    public RestartSdkCallback(SdkCoreManager manager, boolean isTracking, SdkController.Callbacks.RestartCallback callback) {
        this.manager = manager;
        this.isTracking = isTracking;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        manager.restartSdk(true, isTracking);
        callback.onResult(ApiResult2.ApiResultStatus.SUCCESS, responseString);
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        manager.restartSdk(false, isTracking);
        // Example: a 404 gives restartSdk(false, isTracking) and then FAILURE with "restart
        // failed: 404". callback must be non-null here.
        callback.onResult(ApiResult2.ApiResultStatus.FAILURE, "restart failed: " + responseCode);
    }
}
