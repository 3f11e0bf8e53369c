package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    /**
     * Creates an {@link ExecutorService} with the given thread factory and
     * {@link ExecutorPriority}.
     *
     * @param threadFactory The {@link ThreadFactory} used to create the executor's threads.
     * @param executorPriority The {@link ExecutorPriority}.
     *
     * @return {@link ExecutorService} configured with the given thread factory
     */
    ExecutorService newExecutor(ThreadFactory threadFactory, ExecutorPriority executorPriority);
}
