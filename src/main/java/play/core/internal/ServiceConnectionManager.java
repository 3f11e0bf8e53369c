/*
 * Tasks reach runTask through post, which hands them to a main-looper Handler, so the manager's
 * own changes to binding, service and pendingTasks run on the main thread.
 * ManagedServiceConnection posts its callbacks through the same queue. The completers list is also
 * touched from caller threads and from the binder death callback, so every access to it locks the
 * list. bindAndRun registers the completer before queueing, so a binder death before the task runs
 * still fails it.
 */
package play.core.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Binds to a Play Store service on demand and runs {@link ServiceTask}s against it, queueing
 * them while the binding is in progress.
 */
public final class ServiceConnectionManager {
    final Context context;
    final Logger logger;
    final BinderConverter<?> binderConverter;
    /**
     * Runnables waiting for the bind to finish. runTask casts each one to ServiceTask when it
     * fails them, so only ServiceTasks may be queued here.
     */
    final List<Runnable> pendingTasks = new ArrayList<>();
    private final String name;
    private final Intent intent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TaskCompletionSource<?>> completers = new ArrayList<>();
    /**
     * The binder calls this on a binder thread when the service dies, which is why completers
     * needs the lock.
     */
    private final IBinder.DeathRecipient deathRecipient = this::onServiceUnbound;
    /**
     * True from the bindService call until finishBinding or a failed bind; while true, it blocks a
     * second bind.
     */
    private boolean binding;
    ServiceConnection serviceConnection;
    IInterface service;

    public ServiceConnectionManager(Context context, String name, Intent intent, BinderConverter<?> binderConverter) {
        this.context = context;
        this.logger = Logger.getLogger(name);
        this.name = name;
        this.intent = intent;
        this.binderConverter = binderConverter;
    }

    /** Runs the task once the service is bound; the completer fails if the binding goes. */
    public void bindAndRun(ServiceTask task, TaskCompletionSource<?> completer) {
        // Added before the post, so onServiceUnbound can fail this completer even before its task
        // has run.
        synchronized (completers) {
            completers.add(completer);
        }
        // Removes the completer once it completes, so the list keeps only unfinished work.
        completer.getTask().addOnCompleteListener(done -> {
            synchronized (completers) {
                completers.remove(completer);
            }
        });
        post(new ServiceBindTask(this, completer, task));
    }

    public void unbind() {
        post(new UnbindServiceTask(this));
    }

    final void post(ServiceTask task) {
        handler.post(task);
    }

    final void runTask(ServiceTask task) {
        // Three cases. Idle starts a bind and queues the task, binding only queues it, and bound
        // runs it at once.
        if (service == null && !binding) {
            logger.info("Initiate binding to the service.");
            pendingTasks.add(task);
            serviceConnection = new ManagedServiceConnection(this);
            binding = true;
            // A false return means no connection will come, so every queued task is failed and the
            // queue is cleared. Tasks without a completer are dropped without notice.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                logger.info("Failed to bind to the service.");
                binding = false;
                for (Runnable pending : pendingTasks) {
                    TaskCompletionSource<?> completer = ((ServiceTask) pending).getCompleter();
                    if (completer != null) {
                        completer.trySetException(new IllegalStateException("Failed to bind to the service."));
                    }
                }
                pendingTasks.clear();
            }
        } else if (binding) {
            logger.info("Waiting to bind to the service.");
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    final void finishBinding() {
        binding = false;
    }

    final void linkToDeath() {
        try {
            // Requires service to be set. A RemoteException, such as the one thrown for an already
            // dead binder, is only logged, and no death callback follows.
            service.asBinder().linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            logger.warning("linkToDeath failed: " + e);
        }
    }

    final void unlinkToDeath() {
        if (service != null) {
            service.asBinder().unlinkToDeath(deathRecipient, 0);
        }
    }

    final void onServiceUnbound() {
        synchronized (completers) {
            // trySetException leaves already completed completers as they are. The list is then
            // cleared, since none of them can finish through this binding.
            for (TaskCompletionSource<?> completer : completers) {
                completer.trySetException(new RemoteException(name + " : Binder has died."));
            }
            completers.clear();
        }
    }
}
