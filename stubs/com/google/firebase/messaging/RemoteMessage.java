package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase is not served): a plain holder of the message
 * bundle the caller gives. "from" and the "google.*" keys are the message's metadata, the other string values its data.
 */
public final class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** Obfuscated name of {@link #getFrom()} used by the app. */
    public String T() {
        return getFrom();
    }

    public int getPriority() {
        return priority(bundle.getString("google.delivered_priority", bundle.getString("google.priority")));
    }

    public int getOriginalPriority() {
        return priority(bundle.getString("google.original_priority", bundle.getString("google.priority")));
    }

    private static int priority(String value) {
        if ("high".equals(value)) {
            return PRIORITY_HIGH;
        }
        if ("normal".equals(value)) {
            return PRIORITY_NORMAL;
        }
        return PRIORITY_UNKNOWN;
    }

    public Intent toIntent() {
        return new Intent().putExtras(bundle);
    }
}
