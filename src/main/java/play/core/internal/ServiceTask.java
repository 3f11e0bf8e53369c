/*
 * Base task whose run calls execute and routes any Exception into an optional completion source.
 * With no completion source the exception is dropped. Throwables that are not Exceptions still
 * propagate.
 */
package play.core.internal;

import androidx.annotation.Nullable;

public abstract class ServiceTask implements Runnable {
    @Nullable
    private final com.google.android.gms.tasks.TaskCompletionSource<?> completer;

    protected abstract void execute();

    ServiceTask() {
        this.completer = null;
    }

    public ServiceTask(@Nullable com.google.android.gms.tasks.TaskCompletionSource<?> completer) {
        this.completer = completer;
    }

    @Nullable
    final com.google.android.gms.tasks.TaskCompletionSource<?> getCompleter() {
        return completer;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            // trySetException leaves an already completed source unchanged, so a source that was
            // already completed keeps its earlier outcome.
            com.google.android.gms.tasks.TaskCompletionSource<?> completer = this.completer;
            if (completer != null) {
                completer.trySetException(e);
            }
        }
    }
}
