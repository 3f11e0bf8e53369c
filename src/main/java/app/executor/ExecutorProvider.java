/*
 * Holds the process-wide executor factory and supplies a default one that builds single-thread
 * pools whose idle thread exits after a timeout.
 */
package app.executor;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {
    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();

    /**
     * Volatile so a reader on any thread sees the most recently assigned factory; it starts as the
     * default.
     */
    private static volatile ExecutorFactory factory = defaultFactory;

    public static ExecutorFactory getFactory() {
        return factory;
    }

    private static class DefaultExecutorFactory implements ExecutorFactory {
        @Override
        @NonNull
        public ExecutorService newExecutor(final ThreadFactory threadFactory,
                                           final ExecutorPriority executorPriority) {
            // Each executor from the default factory has exactly one thread, so submitted tasks
            // run one at a time in queue order.
            return createExecutor(1, threadFactory, executorPriority);
        }

        @SuppressLint("ThreadPoolCreation")
        @NonNull
        public ExecutorService createExecutor(final int numberOfThreads,
                                              final ThreadFactory threadFactory,
                                              final ExecutorPriority executorPriority) {
            final ThreadPoolExecutor threadPoolExecutor =
                    new ThreadPoolExecutor(numberOfThreads,
                            numberOfThreads,
                            60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(),
                            threadFactory
                    );
            // Lets even the core thread exit after 60 idle seconds, so an unused executor holds no
            // thread; a new one starts with the next task.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor setters, so callers cannot change pool size
            // or timeout after creation.
            return Executors.unconfigurableExecutorService(threadPoolExecutor);
        }
    }
}
