package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Adobe Experience Platform Mobile's MobileCore (the Adobe SDK is not served), under the R8 names
 * the app calls: o(callback) = start, c(appId) = configureWithAppID, p(action, data) = trackAction,
 * q(state, data) = trackState, j(data) = lifecycleStart. It keeps the application, log level, registered
 * extensions, configured app id and every tracked call, in order, so that a test can read them back.
 */
public final class MobileCore {
    private static Application application;
    private static LoggingMode logLevel;
    private static final List<String> extensions = new ArrayList<>();
    private static String appId;
    private static final List<Map.Entry<String, Map<String, String>>> tracked = new ArrayList<>();

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static synchronized void registerExtension(String name) {
        if (!extensions.contains(name)) {
            extensions.add(name);
        }
    }

    public static synchronized List<String> getRegisteredExtensions() {
        return new ArrayList<>(extensions);
    }

    public static void o(AdobeCallback<?> callback) {
        if (application == null) {
            throw new IllegalStateException("MobileCore.setApplication was not called");
        }
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void c(String appId) {
        MobileCore.appId = appId;
    }

    public static String getConfiguredAppId() {
        return appId;
    }

    public static void p(String action, Map<String, String> contextData) {
        track("action:" + action, contextData);
    }

    public static void q(String state, Map<String, String> contextData) {
        track("state:" + state, contextData);
    }

    public static void j(Map<String, String> additionalContextData) {
        track("lifecycleStart", additionalContextData);
    }

    private static synchronized void track(String call, Map<String, String> data) {
        tracked.add(new AbstractMap.SimpleImmutableEntry<>(call, data == null ? new HashMap<>() : new HashMap<>(data)));
    }

    /** Tracked calls in order: key "action:NAME", "state:NAME" or "lifecycleStart", value the context data. */
    public static synchronized List<Map.Entry<String, Map<String, String>>> getTrackedCalls() {
        return new ArrayList<>(tracked);
    }
}
