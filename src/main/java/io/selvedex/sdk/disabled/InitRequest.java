/*
 * Holds an initializing context together with the callback to run for it, as a Task whose public
 * final fields are set once in the constructor.
 */
package io.selvedex.sdk.disabled;

import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.task.Task;

public final class InitRequest implements Task {
    public final InitializingContext owner;
    public final ApiResult2 callback;

    public InitRequest(InitializingContext owner, DeviceInfo2.Callbacks.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
