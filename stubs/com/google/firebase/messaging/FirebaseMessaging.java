package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Firebase is not served), under the R8 names
 * the app calls: H(boolean) = setAutoInitEnabled, L(String) = subscribeToTopic. One instance per process;
 * it keeps the auto-init flag, the subscribed topics and the registration token (made on first request,
 * dropped by deleteToken) so that a test can read them back.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;
    private final Set<String> topics = new LinkedHashSet<>();
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void H(boolean enable) {
        autoInitEnabled = enable;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public Task<Void> L(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Set<String> getTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
