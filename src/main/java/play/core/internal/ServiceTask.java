package play.core.internal;

import androidx.annotation.Nullable;

public abstract class ServiceTask implements Runnable {
    @Nullable
    private final play.core.tasks.CompletionSource<?> completer;

    protected abstract void execute();

    ServiceTask() {
        this.completer = null;
    }

    public ServiceTask(@Nullable play.core.tasks.CompletionSource<?> completer) {
        this.completer = completer;
    }

    @Nullable
    final play.core.tasks.CompletionSource<?> getCompleter() {
        return completer;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            play.core.tasks.CompletionSource<?> completer = this.completer;
            if (completer != null) {
                completer.trySetException(e);
            }
        }
    }
}
