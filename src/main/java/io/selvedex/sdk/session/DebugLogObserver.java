/*
 * Logs each API result at debug level as its status, a colon and the message.
 */
package io.selvedex.sdk.session;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.model.ApiResult2;

public final class DebugLogObserver implements ApiResult2<String> {
    public DebugLogObserver() {
    }

    @Override
    public final void onResult(ApiResult2.ApiResultStatus apistatus, String resultMsg) {
        AbxLog.d(apistatus.toString() + ": " + resultMsg, true);
    }
}
