package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.domain.function.Completion;

/**
 * Outcome of an SDK call: {@link Success} with a value or {@link Error} with a message.
 */
public abstract class Result<T> {

    public abstract boolean isSucceeded();

    public Result<T> onSuccess(Completion<T> completion) {
        if (isSucceeded()) {
            completion.handle(((Success<T>) this).value);
        }
        return this;
    }

    public Result<T> onFailure(Completion<Error> completion) {
        if (!isSucceeded()) {
            completion.handle((Error) this);
        }
        return this;
    }
}
