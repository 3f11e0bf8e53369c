/*
 * Wraps an init result callback and checks whether the SDK is disabled before passing a result on.
 * onResult delegates to reportInitResult, which reads local storage and device info through the
 * owner's context. It reports FAILURE when disabled and otherwise forwards the incoming status.
 */
package io.selvedex.sdk.disabled;

import io.selvedex.sdk.action.DisabledAction;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.model.ApiResult2;

public final class InitCallback implements ApiResult2<String> {
    public final InitializingContext owner;
    public final ApiResult2 callback;

    public InitCallback(InitializingContext owner, ApiResult2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void reportInitResult(ApiResult2.ApiResultStatus status, String message) {
        AbxLog.d(status.toString() + ": " + message, true);

        AppComponents components = (AppComponents) owner.context;
        // checkDisabled gets a no-op action when device info reports the SDK started, and
        // DisabledAction's run otherwise. Its boolean result picks the branch below.
        final DataRegistry localStorage = components.localStorage;
        // Initialization completes only when the SDK is not disabled
        if (((DeviceInfo2) components.deviceInfo).isStarted() ? SdkUtils.checkDisabled(localStorage, () -> {}) : SdkUtils.checkDisabled(localStorage, new DisabledAction(owner.dataStore)::run)) {
            callback.onResult(ApiResult2.ApiResultStatus.FAILURE, "Selvedex Disabled");
            return;
        }

        // On SUCCESS the incoming message is replaced by a fixed completion text. Any other status
        // keeps its own message.
        callback.onResult(status, status == ApiResult2.ApiResultStatus.SUCCESS ? "초기화 완료" : message);
    }

    @Override
    public void onResult(ApiResult2.ApiResultStatus status, String message) {
        reportInitResult(status, message);
    }
}
