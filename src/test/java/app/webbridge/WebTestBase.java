/*
 * Gives each test a new shop API server on a free port, and points both the shop and search API
 * base properties at it before the test and clears them afterwards. It also provides helpers to
 * count calls to a path, run the main looper, poll a condition, and run database work off the main
 * thread.
 */
package app.webbridge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.account.VolleyQueueManager;
import standin.shop.ShopApiServer;

/** The shop stand-in (it serves the search API too) on a free port for each test; waits on the main looper. */
public abstract class WebTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ShopApiServer shop;

    @Before
    public void startShop() throws Exception {
        // Clears VolleyQueueManager's private static "instance" through reflection, so the next
        // user builds a new queue instead of reusing one from an earlier test.
        Field queue = VolleyQueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        shop = new ShopApiServer();
        shop.start();
        // Both properties point at the same server, because it serves the search API as well.
        System.setProperty("shop.api.base", shop.baseUrl());
        System.setProperty("search.api.base", shop.baseUrl());
    }

    @After
    public void stopShop() {
        shop.close();
        System.clearProperty("shop.api.base");
        System.clearProperty("search.api.base");
    }

    protected long calls(String path) {
        // Counts only calls whose path equals the argument exactly; a longer path or one with a
        // query string does not match.
        return shop.calls().stream().filter(call -> call.path.equals(path)).count();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition, then fails if 15000 ms have passed, otherwise runs the main looper
        // and sleeps 10 ms before checking again. The final idle runs anything posted by the step
        // that made the condition true.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
        }
        idle();
    }

    /** Room refuses the main thread: database calls of a test run on a worker, as the app's do. */
    protected static <T> T offMain(Callable<T> call) {
        // Each call uses its own single-thread executor, which is shut down afterwards. Any
        // failure, including an exception thrown by the call itself, is rethrown as an
        // AssertionError.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }
}
