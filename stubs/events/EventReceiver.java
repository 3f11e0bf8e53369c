package events;

import android.os.Bundle;

/** Stand-in for Crashlytics' AnalyticsEventReceiver (not served): told of each analytics event. */
public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
