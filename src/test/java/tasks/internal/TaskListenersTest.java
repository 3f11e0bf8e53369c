/*
 * Tests that the listener wrappers and ContinuationTask pass a finished task's outcome on only
 * through their executor. The executor field only queues each Runnable, so no listener runs until
 * runQueued drains the queue. The first test checks that gap and then the collected outcomes.
 * continueWith runs a continuation on a finished task and returns the source, whose task should
 * end with the outcome of the task the continuation returned.
 */
package tasks.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskListenersTest {
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * Queues instead of running, so a test can show that onTaskComplete alone reaches no listener.
     */
    private final Executor executor = queued::add;

    /**
     * Drains in FIFO order, and the loop rechecks for emptiness, so runnables queued by a running
     * one also run; idling the main looper afterwards runs anything the drained work posted to the
     * main thread.
     */
    private void runQueued() {
        while (!queued.isEmpty()) {
            queued.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersRunOnTheirExecutorWithTheTaskOutcome() {
        List<Object> got = new ArrayList<>();
        Task<String> done = Tasks.forResult("done");
        Task<String> failed = Tasks.forException(new IOException("offline"));
        Task<String> canceled = Tasks.forCanceled();

        new SuccessListenerWrapper(executor, got::add).onTaskComplete(done);
        new SuccessListenerWrapper(executor, got::add).onTaskComplete(failed);
        new FailureListenerWrapper(executor, e -> got.add(e.getMessage())).onTaskComplete(failed);
        new FailureListenerWrapper(executor, e -> got.add("not a failure")).onTaskComplete(canceled);
        new CanceledListenerWrapper(executor, () -> got.add("canceled")).onTaskComplete(canceled);
        new CompleteListenerWrapper(executor, task -> got.add(task.isSuccessful())).onTaskComplete(failed);
        SuccessListenerWrapper dropped = new SuccessListenerWrapper(executor, got::add);
        dropped.onTaskComplete(done);
        dropped.cancel();

        assertTrue(got.isEmpty());
        runQueued();
        // Only matching outcomes are recorded: the success wrapper on the failed task, the failure
        // wrapper on the canceled task and the cancelled wrapper add nothing, while the complete
        // listener records false for the failed task.
        assertEquals(Arrays.asList("done", "offline", "canceled", false), got);
    }

    private CompletableTask<Object> continueWith(Continuation continuation, Task<String> task) {
        CompletableTask<Object> source = new CompletableTask<>();
        new ContinuationTask<>(executor, continuation, source).onTaskComplete(task);
        // Until the queue is drained, nothing handed to the executor has run, so the source is
        // read only after this.
        runQueued();
        return source;
    }

    @Test
    public void continuationCompletesItsSourceWithTheNextTaskOutcome() {
        Task<String> four = Tasks.forResult("four");
        // "four" has length 4, and that result of the returned task becomes the source's result.
        assertEquals(4, continueWith(t -> Tasks.forResult(((String) t.getResult()).length()), four).getTask().getResult());
        // getResult() of a failed task throws RuntimeExecutionException: its cause is passed on
        Task<Object> failed = continueWith(t -> Tasks.forResult(t.getResult()),
                Tasks.forException(new IOException("offline"))).getTask();
        assertTrue(failed.getException() instanceof IOException);
        // A continuation that returns null instead of a Task fails the source with
        // NullPointerException.
        assertTrue(continueWith(t -> null, four).getTask().getException() instanceof NullPointerException);
        assertTrue(continueWith(t -> Tasks.forCanceled(), four).getTask().isCanceled());
    }
}
