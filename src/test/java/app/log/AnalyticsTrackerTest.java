/*
 * Sends analytics through CommonUtils2.logLinkClick and AnalyticsTracker's builders, then reads
 * what MobileCore recorded after a saved index, as pairs of key and context data. The first test,
 * which sets no login, checks a link click's key, its name format and default fields, and that an
 * empty evar is dropped. The second sets login flags and a loginIdHash cookie and checks the login
 * context, the event string and the product string.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.webkit.CookieManager;

import com.adobe.marketing.mobile.MobileCore;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A29: AnalyticsTracker actions and states reach Adobe (MobileCore stand-in) with their context data. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test saves the size of the recorded list before acting and reads only entries after
     * that index, so calls recorded earlier are skipped.
     */
    private static List<Map.Entry<String, Map<String, String>>> callsSince(int from) {
        List<Map.Entry<String, Map<String, String>>> calls = MobileCore.getTrackedCalls();
        return calls.subList(from, calls.size());
    }

    @Test
    public void actionsAndStatesReachAdobeWithTheirContextData() {
        int from = MobileCore.getTrackedCalls().size();
        CommonUtils2.logLinkClick("setting", "marketing_alarm_on");
        // The evar 12 value is empty, and the state must be sent without it.
        AnalyticsTracker.createState("sec:app:push_config").setProp(5, "push").setEvar(12, "").send();

        List<Map.Entry<String, Map<String, String>>> calls = callsSince(from);
        assertEquals("action:app.link_click", calls.get(0).getKey());
        Map<String, String> action = calls.get(0).getValue();
        // Both arguments are wrapped in braces and joined with a colon.
        assertEquals("{setting}:{marketing_alarm_on}", action.get("sec.link_name"));
        assertEquals("app:samsung sec", action.get("prop70"));
        // Without a login cookie the hash field is "no hash"; with loginIdHash_1_=h4sh it becomes
        // "h4sh".
        assertEquals("no hash", action.get("evar87"));
        assertFalse(action.containsKey("evar31"));

        assertEquals("state:sec:app:push_config", calls.get(1).getKey());
        assertEquals("push", calls.get(1).getValue().get("prop5"));
        assertFalse(calls.get(1).getValue().containsKey("evar12"));
    }

    @Test
    public void aLoggedInUserAddsLoginContext() {
        SettingsManager.getInstance(app).putBoolean(AppConstants.LOGIN_STATUS, true);
        SettingsManager.getInstance(app).putBoolean(AppConstants.IS_DEVICE_LOGIN, true);
        // The tracker takes the login hash from this cookie on the shop URL.
        CookieManager.getInstance().setCookie("https://www.shop.example/sec/", "loginIdHash_1_=h4sh; path=/");
        int from = MobileCore.getTrackedCalls().size();

        AnalyticsTracker.createAction("click_nav").setEvent(3).addProduct("G100").send();

        Map<String, String> data = callsSince(from).get(0).getValue();
        assertEquals("login:samsung account", data.get("evar31"));
        assertEquals("logged in", data.get("prop10"));
        assertEquals("logged in", data.get("prop34"));
        assertEquals("h4sh", data.get("evar87"));
        // setEvent(3) becomes "event3", and addProduct("G100") becomes ";G100" with a leading
        // semicolon.
        assertEquals("event3", data.get("&&events"));
        assertEquals(";G100", data.get("&&products"));
    }
}
