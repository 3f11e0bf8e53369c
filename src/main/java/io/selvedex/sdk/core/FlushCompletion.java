/*
 * Adapts an upload result to a Completion that wants no value: success becomes an empty Success,
 * failure an Error with the same message, and a null completion drops the result.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.Success;

/**
 * Reports the result of an upload as a result without value.
 */
public final class FlushCompletion implements Completion<Result<Response>> {
    public final Completion<Result<Empty>> completion;

    public FlushCompletion(Completion<Result<Empty>> completion) {
        this.completion = completion;
    }

    @Override
    public void handle(Result<Response> result) {
        if (completion == null) {
            return;
        }
        if (result.isSucceeded()) {
            completion.handle(Success.empty());
        } else {
            // Any result that has not succeeded is expected to be an Error; another type fails
            // this cast.
            completion.handle(Error.of(((Error) result).getMessage()));
        }
    }
}
