/*
 * Collects analytics context data in a map and hands it to MobileCore as an action, a state or a
 * lifecycle call. A factory method picks the tracking type. The private constructor checks the
 * identifier and seeds default keys from cookie values and stored login settings. Chainable
 * setters then add keys, and send() dispatches by type. All setters write to one map, so a later
 * call with the same key replaces the earlier value.
 */
package app.log;

import com.adobe.marketing.mobile.MobileCore;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * Key/value pairs sent with the call. A later put to the same key overwrites the earlier one.
     */
    private Map<String, String> contextData;
    private String identifier;
    private TrackingType type;

    private enum TrackingType {
        ACTION,
        STATE,
        LIFE_CYCLE
    }

    /**
     * Throws IllegalArgumentException for a null or empty identifier, so no tracker is ever built
     * without one.
     */
    private AnalyticsTracker(TrackingType type, String identifier) {
        this.contextData = new HashMap<>();
        if (identifier == null || identifier.isEmpty()) {
            throw new IllegalArgumentException("Identifier cannot be null or empty");
        }
        this.type = type;
        this.identifier = identifier;
        this.contextData.put("prop70", "app:samsung sec");
        this.contextData.put("evar1", "sec");
        this.contextData.put("sec.app_tag", "sec.app_tag");
        
        // evar87 always gets a value: the hash when it is non-empty, otherwise the text "no hash".
        String loginIdHash = CommonUtils2.getCookieValue("loginIdHash_1_");
        if (!loginIdHash.isEmpty()) {
            this.contextData.put("evar87", loginIdHash);
        } else {
            this.contextData.put("evar87", "no hash");
        }
        
        String userStatusCode = CommonUtils2.getCookieValue("userStatusCode");
        if (!userStatusCode.isEmpty()) {
            this.contextData.put("prop66", userStatusCode);
        }
        
        // Settings are read only when an application context exists. Without one, the login keys
        // evar31, prop10 and prop34 are left out.
        if (SecApplication.getAppContext() != null) {
            boolean isLoggedIn = SettingsManager.getInstance(SecApplication.getAppContext())
                .getBoolean(AppConstants.LOGIN_STATUS, false);

            // A non-empty hash counts as logged in even when the stored login flag is false.
            if (isLoggedIn || !loginIdHash.isEmpty()) {
                this.contextData.put("evar31", "login:samsung account");
                this.contextData.put("prop10", "logged in");
            }

            boolean isDeviceLogin = SettingsManager.getInstance(SecApplication.getAppContext())
                .getBoolean(AppConstants.IS_DEVICE_LOGIN, false);
            if (isDeviceLogin) {
                this.contextData.put("prop34", "logged in");
            }
        }
    }

    public static AnalyticsTracker createAction(String identifier) {
        return new AnalyticsTracker(TrackingType.ACTION, identifier);
    }

    public static AnalyticsTracker createLifeCycle() {
        return new AnalyticsTracker(TrackingType.LIFE_CYCLE, "life_cycle");
    }

    public static AnalyticsTracker createState(String identifier) {
        return new AnalyticsTracker(TrackingType.STATE, identifier);
    }

    /**
     * Logs the type, identifier and map, then picks the MobileCore call by type. The lifecycle
     * branch passes only the map, not the identifier.
     */
    public void send() {
        SecLog.log(type + " : " + identifier + " / contextData : " + contextData, 5);
        if (type == TrackingType.ACTION) {
            MobileCore.p(identifier, contextData);
        } else if (type == TrackingType.STATE) {
            MobileCore.q(identifier, contextData);
        } else if (type == TrackingType.LIFE_CYCLE) {
            MobileCore.j(contextData);
        }
    }

    public AnalyticsTracker setCampaign(String campaign) {
        if (campaign != null && !campaign.isEmpty()) {
            this.contextData.put("campaign", campaign);
        }
        return this;
    }

    public AnalyticsTracker addContextData(String key, String value) {
        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
            contextData.put(key, value);
        }
        return this;
    }

    public AnalyticsTracker setEvar(int number, String value) {
        if (value != null && !value.isEmpty()) {
            // The key is built from the number, e.g. setEvar(87, v) writes evar87 and replaces the
            // default the constructor put there.
            contextData.put("evar" + number, value);
        }
        return this;
    }

    public AnalyticsTracker setEvent(int number) {
        // Unlike the other setters this has no empty check, and it overwrites any earlier event.
        // For example, setEvent(5) then setEvent(7) sends only event7.
        this.contextData.put("&&events", "event" + number);
        return this;
    }

    public AnalyticsTracker addProduct(String product) {
        if (product != null && !product.isEmpty()) {
            // The value gets a leading semicolon, e.g. "x" becomes ";x". A second call replaces
            // the first product.
            this.contextData.put("&&products", ";" + product);
        }
        return this;
    }

    public AnalyticsTracker setProp(int number, String value) {
        if (value != null && !value.isEmpty()) {
            contextData.put("prop" + number, value);
        }
        return this;
    }
}
