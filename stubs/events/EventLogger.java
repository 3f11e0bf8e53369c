package events;

import android.os.Bundle;

/** Stand-in for Crashlytics' AnalyticsEventLogger (not served): logs an event to analytics. */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
