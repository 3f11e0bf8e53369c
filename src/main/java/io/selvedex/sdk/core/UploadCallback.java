/*
 * Completion that only writes each upload result to the debug log in the result's string form; it
 * neither retries nor changes state.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;

/**
 * Logs the result of an upload.
 */
public final class UploadCallback implements Completion<Result<Response>> {
    @Override
    public void handle(Result<Response> result) {
        AbxLog.d("upload result: " + result, true);
    }
}
