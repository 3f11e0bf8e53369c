package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics' AnalyticsConnector (not served), as galvidor uses it: one
 * listener per origin (a second registration for an origin gets null), and every logged event is
 * passed to all listeners as message 2 with extras {name, params + "_o" = origin}.
 */
public class AnalyticsConnection {
    public interface Listener {
        void onMessage(int id, Bundle extras);
    }

    public interface ListenerRegistration {
    }

    private final Map<String, Listener> listeners = new LinkedHashMap<>();

    public synchronized ListenerRegistration registerListener(String origin, Listener listener) {
        if (listeners.containsKey(origin)) {
            return null;
        }
        listeners.put(origin, listener);
        return new ListenerRegistration() {
        };
    }

    public void logEvent(String origin, String name, Bundle params) {
        Bundle tagged = new Bundle(params);
        tagged.putString("_o", origin);
        Bundle extras = new Bundle();
        extras.putString("name", name);
        extras.putBundle("params", tagged);
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners.values());
        }
        for (Listener listener : current) {
            listener.onMessage(2, extras);
        }
    }
}
