package events;

import android.os.Bundle;

import logging.CrashLogger;

/** Stand-in for Crashlytics' UnavailableAnalyticsEventLogger (not served): analytics is not there yet. */
public class DefaultEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        CrashLogger.getLogger().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
