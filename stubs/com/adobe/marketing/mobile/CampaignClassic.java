package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Adobe Campaign Classic's extension (the Adobe SDK is not served), under the R8 names the app
 * calls: c() = registerExtension, d(info) = trackNotificationClick, e(info) = trackNotificationReceive.
 * It keeps the device registrations (token, user key, additional parameters) and the tracked notification
 * infos so that a test can read them back; a registration without a token fails.
 */
public final class CampaignClassic {
    public static final class Registration {
        public final String token;
        public final String userKey;
        public final Map<String, Object> additionalParameters;

        Registration(String token, String userKey, Map<String, Object> additionalParameters) {
            this.token = token;
            this.userKey = userKey;
            this.additionalParameters = additionalParameters;
        }
    }

    private static final List<Registration> registrations = new ArrayList<>();
    private static final List<Map<String, String>> clicks = new ArrayList<>();
    private static final List<Map<String, String>> receives = new ArrayList<>();

    private CampaignClassic() {
    }

    public static void c() {
        MobileCore.registerExtension("CampaignClassic");
    }

    public static void registerDevice(String token, String userKey, Map<String, Object> additionalParameters,
                                      AdobeCallback<Boolean> callback) {
        boolean ok = token != null && !token.isEmpty();
        if (ok) {
            synchronized (registrations) {
                registrations.add(new Registration(token, userKey,
                        additionalParameters == null ? new HashMap<>() : new HashMap<>(additionalParameters)));
            }
        }
        if (callback != null) {
            callback.call(ok);
        }
    }

    public static List<Registration> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    public static void d(Map<String, String> trackInfo) {
        synchronized (clicks) {
            clicks.add(new HashMap<>(trackInfo));
        }
    }

    public static void e(Map<String, String> trackInfo) {
        synchronized (receives) {
            receives.add(new HashMap<>(trackInfo));
        }
    }

    public static List<Map<String, String>> getTrackedReceives() {
        synchronized (receives) {
            return new ArrayList<>(receives);
        }
    }
}
