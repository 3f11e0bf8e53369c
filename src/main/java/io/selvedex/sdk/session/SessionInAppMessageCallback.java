/*
 * Completion for the in-app message fetch made when a session starts; it only writes the result to
 * the debug log.
 */
package io.selvedex.sdk.session;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Result;

public final class SessionInAppMessageCallback implements Completion<Result<Empty>> {
    @Override
    public void handle(Result<Empty> result) {
        AbxLog.d("startSession->fetchInAppMessage: " + result, true);
    }
}
