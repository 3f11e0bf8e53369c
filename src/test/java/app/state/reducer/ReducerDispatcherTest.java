/*
 * Passes actions to ReducerDispatcher and checks that it changes the given CheckinState in place,
 * returns that same object, and that each check-in action sends one JSON request recorded in
 * PCINetworkClient.requests. An action with no matching reducer leaves both the state and the
 * request list untouched.
 */
package app.state.reducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import actions.CheckinListAction;
import actions.DmrCheckinAction;

import com.pci.service.network.PCINetworkClient;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import states.CheckinState;

@RunWith(RobolectricTestRunner.class)
public class ReducerDispatcherTest {
    private final ReducerDispatcher dispatcher = new ReducerDispatcher();

    @Before
    public void clearRequests() {
        // The request list is static, so it is cleared before each test to keep counts from adding
        // up across tests.
        PCINetworkClient.requests.clear();
    }

    @Test
    public void checkinActionsUpdateTheStateAndReachThePciClient() throws Exception {
        CheckinState state = new CheckinState(CheckinState.StateType.IDLE);
        // The reducer returns the same instance it was given and updates its list.
        assertSame(state, dispatcher.reduce(state, new CheckinListAction(Arrays.asList("b1", "b2"))));
        assertEquals(Arrays.asList("b1", "b2"), state.getCheckinList());

        // The DMR action replaces the check-in list with its own ["b2"] and sets the id, model and
        // time; three of its arguments reappear as dmr_id, store_code and result_code in the
        // request.
        dispatcher.reduce(state, new DmrCheckinAction("dmr-9", Collections.singletonList("b2"), "S01", "dev-1",
                "SM-S921N", 1700000000000L, "0000"));
        assertEquals("dmr-9", state.getDmrId());
        assertEquals(Collections.singletonList("b2"), state.getCheckinList());
        assertEquals("SM-S921N", state.getModelName());
        assertEquals(1700000000000L, state.getCheckinTime());

        // One request per action, in dispatch order.
        assertEquals(2, PCINetworkClient.requests.size());
        assertEquals("b1", PCINetworkClient.requests.get(0).getJSONArray("checkin_list").getString(0));
        JSONObject dmr = PCINetworkClient.requests.get(1);
        assertEquals("dmr-9", dmr.getString("dmr_id"));
        assertEquals("S01", dmr.getString("store_code"));
        assertEquals("0000", dmr.getString("result_code"));
    }

    @Test
    public void actionWithoutReducerLeavesTheStateAlone() {
        CheckinState state = new CheckinState(CheckinState.StateType.ACTIVE);
        // A lambda action whose only method returns null matches no reducer, and reduce returns
        // the state as it was.
        assertSame(state, dispatcher.reduce(state, () -> null));
        assertNull(state.getCheckinList());
        assertTrue(PCINetworkClient.requests.isEmpty());
    }
}
