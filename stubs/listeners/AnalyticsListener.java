package listeners;

import android.os.Bundle;

/** Stand-in for Crashlytics' BreadcrumbHandler (not served): receives analytics events. */
public interface AnalyticsListener {
    void handleEvent(String name, Bundle params);
}
