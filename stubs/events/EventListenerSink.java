package events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.AnalyticsListener;
import listeners.ListenerSink;

/** Stand-in for Crashlytics' BreadcrumbAnalyticsEventReceiver (not served): passes events to its listeners. */
public class EventListenerSink implements EventReceiver, ListenerSink {
    /**
     * Keeps all listeners; Crashlytics' receiver keeps only the last registered handler.
     */
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        for (AnalyticsListener listener : listeners) {
            listener.handleEvent(name, params);
        }
    }
}
