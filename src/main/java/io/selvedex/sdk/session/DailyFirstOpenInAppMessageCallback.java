/*
 * Completion for the in-app message fetch made on the daily first open; it only writes the result
 * to the debug log.
 */
package io.selvedex.sdk.session;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Result;

public final class DailyFirstOpenInAppMessageCallback implements Completion<Result<Empty>> {
    @Override
    public void handle(Result<Empty> result) {
        AbxLog.d("dailyFirstOpen->fetchInAppMessage: " + result, true);
    }
}
