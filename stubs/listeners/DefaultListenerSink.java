package listeners;

import logging.CrashLogger;

/** Stand-in for Crashlytics' DisabledBreadcrumbSource (not served): analytics is not there yet. */
public class DefaultListenerSink implements ListenerSink {
    @Override
    public void addListener(AnalyticsListener listener) {
        CrashLogger.getLogger().debug("Could not register handler for breadcrumbs events.");
    }
}
