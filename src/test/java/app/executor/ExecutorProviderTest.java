/*
 * For every ExecutorPriority, builds an executor through ExecutorProvider's factory using a thread
 * factory that names each thread after the priority and records it. It then runs three tasks and
 * checks that they ran in submission order on a single thread from that factory. The executor must
 * not be a ThreadPoolExecutor.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExecutorProviderTest {
    @Test
    public void eachPriorityGetsOneThreadFromTheFactoryRunningTasksInOrder() throws Exception {
        for (ExecutorPriority priority : ExecutorPriority.values()) {
            // The factory and the tasks add from the worker thread while the test thread reads,
            // hence the concurrent lists.
            List<Thread> made = new CopyOnWriteArrayList<>();
            List<String> ran = new CopyOnWriteArrayList<>();
            ExecutorService executor = ExecutorProvider.getFactory().newExecutor(runnable -> {
                Thread thread = new Thread(runnable, priority.name());
                made.add(thread);
                return thread;
            }, priority);
            for (int i = 0; i < 3; i++) {
                // Copies the loop index into an effectively final variable the lambda can capture.
                int n = i;
                executor.execute(() -> ran.add(n + ":" + Thread.currentThread().getName()));
            }
            executor.shutdown();
            // shutdown lets the queued tasks finish; a false result after 5 seconds fails the test
            // before the order is checked.
            assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
            String name = priority.name();
            assertEquals(Arrays.asList("0:" + name, "1:" + name, "2:" + name), ran);
            assertEquals(1, made.size());
            assertFalse(executor instanceof ThreadPoolExecutor);
        }
    }
}
