/*
 * Checks how AnalyticsListenerRegistrar connects listeners and its timed event logger to an
 * AnalyticsConnection that arrives later through a ValueLoader callback. Listeners added before
 * the connection loads are held and registered once onResult supplies it; later ones go straight
 * through. The second test shows which origin is registered when another listener already holds
 * one.
 */
package galvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import analytics.AnalyticsConnection;

import app.callback.ValueLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsListenerRegistrarTest {
    /**
     * Real connection shared by the registrars in a test; events logged on it reach the registered
     * listener.
     */
    private final AnalyticsConnection connection = new AnalyticsConnection();
    private final List<String> got = new ArrayList<>();

    @Test
    public void eventsReachListenersAddedBeforeAndAfterTheConnectorLoads() {
        List<ValueLoader.ValueListener<AnalyticsConnection>> waiting = new ArrayList<>();
        // The constructor hands its ValueListener to waiting instead of loading anything, so the
        // test decides when the connection arrives.
        AnalyticsListenerRegistrar registrar = new AnalyticsListenerRegistrar(waiting::add);
        registrar.getListenerSink().addListener((name, params) -> got.add("early:" + name));
        // Logged before any connection exists; got ends up with only the purchase events, so this
        // call reaches no listener.
        registrar.getEventLogger().logEvent("_ae", new Bundle());

        // Supplies the connection, at which point the early listener gets registered.
        waiting.get(0).onResult(() -> connection);
        registrar.getListenerSink().addListener((name, params) -> got.add("late:" + name + ":" + params.getString("item")));
        Bundle params = new Bundle();
        params.putString("item", "watch");
        connection.logEvent("app", "purchase", params);
        assertEquals(Arrays.asList("early:purchase", "late:purchase:watch"), got);

        // Crashlytics' own event goes out with the clx origin and comes back to the timed logger
        // (not to the listeners), which then stops waiting well before its 500 ms timeout
        long start = System.nanoTime();
        registrar.getEventLogger().logEvent("_ae", new Bundle());
        assertTrue(System.nanoTime() - start < 500_000_000L);
        // The logger's own event reached no listener: still only the two purchase entries.
        assertEquals(2, got.size());
    }

    @Test
    public void registersUnderTheCrashOriginWhenClxIsTakenAndNotAtAllWhenBothAre() {
        // Takes the clx origin, so the first registrar has to fall back to the crash origin.
        connection.registerListener("clx", (id, extras) -> { });
        new AnalyticsListenerRegistrar(loaded -> loaded.onResult(() -> connection))
                .getListenerSink().addListener((name, params) -> got.add(name));
        List<String> unregistered = new ArrayList<>();
        // Both origins are now taken, so this registrar registers nothing and its listener never
        // hears the view event.
        new AnalyticsListenerRegistrar(loaded -> loaded.onResult(() -> connection))
                .getListenerSink().addListener((name, params) -> unregistered.add(name));
        connection.logEvent("app", "view", new Bundle());
        assertEquals(Collections.singletonList("view"), got);
        assertTrue(unregistered.isEmpty());
    }
}
