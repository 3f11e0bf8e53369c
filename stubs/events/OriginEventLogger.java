package events;

import android.os.Bundle;

import analytics.AnalyticsConnection;

/** Stand-in for Crashlytics' origin event logger (not served): logs events with the "clx" origin. */
public class OriginEventLogger implements EventLogger {
    private final AnalyticsConnection connector;

    public OriginEventLogger(AnalyticsConnection connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
