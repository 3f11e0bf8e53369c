/*
 * Checks that keys failing the SDK's length check leave the dispatcher in DisabledSdkImpl, that no
 * request reaches the server and that the user id stays "". A 21-character app key is disabled,
 * while initializing again with 22-character keys fetches the SDK config.
 */
package com.igaworks.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.selvedex.sdk.disabled.DisabledSdkImpl;

import org.junit.Test;

/** Keys that fail the 22-character check: every call is dropped by DisabledSdkImpl, nothing reaches the server. */
public class DisabledSdkTest extends AbxTestBase {

    @Test
    public void placeholderKeysDisableTheSdk() throws Exception {
        // Neither key is 22 characters long, so login and event calls after this must have no
        // effect.
        initSdk("YOUR_SELVEDEX_APP_KEY", "YOUR_SELVEDEX_SECRET_KEY");
        resumeActivity();
        AdBrixRm.login("user-1");
        AdBrixRm.event("coupon", new AdBrixRm.AttrModel().setAttrs("code", "A1"));
        idle();

        assertTrue(controller.dispatcher.state instanceof DisabledSdkImpl);
        assertEquals(0, server.received("/").size());
        assertEquals("", AdBrixRm.getUserId());
    }

    @Test
    public void a21CharacterKeyFailsAnd22CharactersPass() throws Exception {
        // The app key minus its first character is 21 characters and must leave the SDK disabled.
        // A second initSdk with the valid keys must then request "/sdk.config/" plus the app key
        // exactly once.
        initSdk(APP_KEY.substring(1), SECRET_KEY);
        assertTrue(controller.dispatcher.state instanceof DisabledSdkImpl);
        initSdk(APP_KEY, SECRET_KEY);
        assertEquals(1, server.received("/sdk.config/" + APP_KEY).size());
    }
}
