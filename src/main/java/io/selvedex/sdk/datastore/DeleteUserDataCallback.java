/*
 * Finishes a delete-user-data request. Both outcomes stop the SDK, passing true to stopSdk only
 * when the server answered successfully, and then report to the caller through the delete
 * callback.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.disabled.SdkController;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.network.UploadResponseHandler;

/**
 * Stops the SDK after a delete-data request, noting whether the server got it.
 */
public final class DeleteUserDataCallback implements UploadResponseHandler.UploadCallback<Object> {
    public final SdkCoreManager manager;
    public final SdkController.Callbacks.DeleteCallback callback;

    public DeleteUserDataCallback(SdkCoreManager manager, SdkController.Callbacks.DeleteCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        // stopSdk is called before the callback is notified, in both branches.
        manager.stopSdk(true);
        callback.onResult(ApiResult2.ApiResultStatus.SUCCESS, responseString);
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        manager.stopSdk(false);
        // callback is used without a null check, so callers must supply one.
        callback.onResult(ApiResult2.ApiResultStatus.FAILURE, "delete user data failed: " + responseCode);
    }
}
