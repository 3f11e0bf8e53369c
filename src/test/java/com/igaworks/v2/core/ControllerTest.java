/*
 * Uses the controller kept by AbxTestBase to check results that come back through callbacks.
 * Before login, reading the subscription status must fail with a user-id-required code. After
 * login, flags that are set must read back, and a CI property update must reach the server with
 * the user id. Local user properties must upload prefixed and type-tagged. Each callback completes
 * a CompletableFuture that the test waits on for up to 5 seconds.
 */
package com.igaworks.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igaworks.v2.core.result.GetSubscriptionStatusResult;
import com.igaworks.v2.core.result.SetCiProfileResult;
import com.igaworks.v2.core.result.SetSubscriptionStatusResult;
import com.igaworks.v2.core.result.SubscriptionStatusResult;

import io.selvedex.sdk.domain.model.SubscriptionStatus;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

/** S6: the controller's subscription status, CI profile and user properties round-trip through the server. */
public class ControllerTest extends AbxTestBase {

    @Test
    public void subscriptionCiProfileAndUserPropertiesOfTheLoggedInUser() throws Exception {
        initSdk(APP_KEY, SECRET_KEY);
        CompletableFuture<GetSubscriptionStatusResult> anonymous = new CompletableFuture<>();
        controller.getSubscriptionStatus(anonymous::complete);
        assertEquals(SubscriptionStatusResult.RESULT_CODE_USER_ID_REQUIRED, anonymous.get(5, TimeUnit.SECONDS).getResultCode());

        // idle lets the login be processed before the controller calls that need a user id.
        AdBrixRm.login("user-3");
        idle();
        CompletableFuture<SetSubscriptionStatusResult> set = new CompletableFuture<>();
        // Only two of the three flags are set, so the night-time marketing flag is expected back
        // as UNDEFINED.
        controller.setSubscriptionStatus(new SubscriptionStatus.Builder()
                .setInformativeNotificationFlag(SubscriptionStatus.Type.SUBSCRIBED)
                .setMarketingNotificationFlag(SubscriptionStatus.Type.UNSUBSCRIBED).build(), set::complete);
        assertTrue(set.get(5, TimeUnit.SECONDS).isSuccess());
        CompletableFuture<GetSubscriptionStatusResult> get = new CompletableFuture<>();
        controller.getSubscriptionStatus(get::complete);
        GetSubscriptionStatusResult status = get.get(5, TimeUnit.SECONDS);
        assertEquals(SubscriptionStatus.Type.SUBSCRIBED, status.getInformativeNotificationFlag());
        assertEquals(SubscriptionStatus.Type.UNSUBSCRIBED, status.getMarketingNotificationFlag());
        assertEquals(SubscriptionStatus.Type.UNDEFINED, status.getMarketingNotificationAtNightFlag());

        CompletableFuture<SetCiProfileResult> ci = new CompletableFuture<>();
        controller.setCiProperty("grade", "gold", ci::complete);
        assertTrue(ci.get(5, TimeUnit.SECONDS).isSuccess());
        // received returns the request bodies the server got at a path. The first CI update body
        // must carry the logged-in user id and the property.
        JSONObject ciRequest = server.received("/users/ci/update").get(0);
        assertEquals("user-3", ciRequest.getString("user_id"));
        assertEquals("gold", ciRequest.getJSONObject("properties").getString("grade"));

        // On upload, the keys gain the prefix "abxwalterci_" and the values are type-tagged, so
        // the integer 2 becomes "long:2". The login's user id is still present.
        controller.updateLocalUserProperties(new JSONObject().put("campus", "seoul").put("year", 2));
        idle();
        JSONObject properties = lastEvent("abx:user_property_changed").getJSONObject("user_properties");
        assertEquals("string:seoul", properties.getString("abxwalterci_campus"));
        assertEquals("long:2", properties.getString("abxwalterci_year"));
        assertEquals("string:user-3", properties.getString("abx:user_id"));
    }
}
