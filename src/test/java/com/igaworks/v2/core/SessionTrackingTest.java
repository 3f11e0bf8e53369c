/*
 * Drives the SDK's session lifecycle and its deferred-deeplink callback, then checks the events it
 * records. Internal timers are reached through controller.core cast to AppComponents and are run
 * directly. This makes the end-of-session and daily-first-open steps happen at once and in a fixed
 * order.
 */
package com.igaworks.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** S1 sessions and daily first open, S3 deferred deeplink. */
public class SessionTrackingTest extends AbxTestBase {

    @Test
    public void resumeStartsPauseEndsTheSessionAndANewDayIsReported() throws Exception {
        initSdk(APP_KEY, SECRET_KEY);
        // A resume followed by a pause opens a session and then arms the end-of-session timer that
        // is run below.
        resumeActivity().pause();
        idle();
        // The cast exposes the event and data handlers, whose scheduled tasks are run by hand
        // here.
        AppComponents components = (AppComponents) controller.core;
        components.eventHandler.autoEventTask.run(); // the 60 s end-of-session timer fires
        // Storing an earlier date, 20000101, as the previous daily-first-open date makes the daily
        // check treat the current day as a new one.
        controller.getDataRegistry().put(new PreferenceEntry(PreferenceKey.STRING_DAILY_FIRST_OPEN_PREV_DATE, "20000101", 5, "test", true));
        components.dataHandler.task.run(); // the daily-first-open timer fires on a later day
        idle();

        // The order matters: the session start, then its end, then the daily open.
        assertEquals(Arrays.asList("abx:start_session", "abx:end_session", "abx:daily_first_open"), eventNames());
        // The first session of an install carries the open type first_open, stored with a
        // "string:" type prefix.
        assertEquals("string:first_open", lastEvent("abx:start_session").getJSONObject("param").getString("abx:open_type"));
        assertTrue(lastEvent("abx:end_session").getLong("session_length") >= 0);
    }

    @Test
    public void deferredDeeplinkOfTheFirstOpenReachesTheListener() throws Exception {
        CompletableFuture<String> deeplink = new CompletableFuture<>();
        // The future completes on whatever thread delivers the result, so the test can block on it
        // below.
        AdBrixRm.setOnDeferredDeeplinkListener(result -> deeplink.complete(result.getDeeplink()));
        initSdk(APP_KEY, SECRET_KEY);
        resumeActivity();

        String adid = controller.getDataRegistry().getString(PreferenceKey.STRING_ADID, null);
        // Waits up to 10 s. The expected link ends with the ADID that the SDK has stored, so it is
        // read from the registry instead of being fixed.
        assertEquals("galaxycampus://main?abx_campaign=welcome&adid=" + adid, deeplink.get(10, TimeUnit.SECONDS));
        // The listener is set through a static method, so it is cleared to keep it from reaching
        // later tests.
        AdBrixRm.setOnDeferredDeeplinkListener(null);
    }
}
