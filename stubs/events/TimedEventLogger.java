package events;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.CrashLogger;

/**
 * Stand-in for Crashlytics' BlockingAnalyticsEventLogger (not served): logs an event through the
 * base logger and waits, up to the timeout, until analytics reports the app-exception event "_ae"
 * back through {@link #onEvent}.
 */
public class TimedEventLogger implements EventLogger, EventReceiver {
    private final EventLogger baseLogger;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private CountDownLatch eventLatch;

    public TimedEventLogger(EventLogger baseLogger, int timeout, TimeUnit timeUnit) {
        this.baseLogger = baseLogger;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (lock) {
            eventLatch = new CountDownLatch(1);
            baseLogger.logEvent(name, params);
            try {
                if (eventLatch.await(timeout, timeUnit)) {
                    CrashLogger.getLogger().verbose("App exception callback received from Analytics listener.");
                } else {
                    CrashLogger.getLogger().warn("Timeout exceeded while awaiting app exception callback from Analytics listener.");
                }
            } catch (InterruptedException e) {
                // On interrupt this stub only restores the thread's interrupt flag, where
                // Crashlytics' BlockingAnalyticsEventLogger logs an error instead.
                Thread.currentThread().interrupt();
            }
            eventLatch = null;
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        CountDownLatch latch = eventLatch;
        if (latch != null && "_ae".equals(name)) {
            latch.countDown();
        }
    }
}
