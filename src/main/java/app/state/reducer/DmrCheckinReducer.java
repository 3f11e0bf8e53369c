/*
 * Copies each check-in field from the action onto the state in place, then sends requestDmrCheckin
 * with that state and returns the same state object.
 */
package app.state.reducer;

import actions.DmrCheckinAction;

import com.pci.service.network.PCINetworkClient;

import logging.DebugLog;

import states.CheckinState;

import store.Action;
import store.Reducer;

public class DmrCheckinReducer implements Reducer {
    @Override
    public CheckinState reduce(CheckinState state, Action action) {
        DmrCheckinAction casted = (DmrCheckinAction) action;

        state.setDmrId(casted.getDmrId());
        state.setCheckinList(casted.getCheckinList());
        state.setStoreCode(casted.getStoreCode());
        state.setDeviceId(casted.getDeviceId());
        state.setModelName(casted.getModelName());
        state.setCheckinTime(casted.getCheckinTime());
        state.setResultCode(casted.getResultCode());

        // The fields are set before the request so it sees the new values; any Exception from the
        // request is logged, not rethrown, so the state stays updated even when the send fails.
        try {
            PCINetworkClient.requestDmrCheckin(state);
        } catch (Exception e) {
            DebugLog.exception(e);
        }

        return state;
    }
}
