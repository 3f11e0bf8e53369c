/*
 * Handles a check-in list action by storing the action's list on the state, then calling
 * requestCheckinList with that updated state and returning the same state object.
 */
package app.state.reducer;

import actions.CheckinListAction;

import com.pci.service.network.PCINetworkClient;
import com.pci.service.network.PCINetworkException;

import logging.DebugLog;

import states.CheckinState;

import store.Action;
import store.Reducer;

public class CheckinListReducer implements Reducer {
    @Override
    public CheckinState reduce(CheckinState state, Action action) {
        // An action of any other class throws ClassCastException here.
        CheckinListAction casted = (CheckinListAction) action;

        state.setCheckinList(casted.getCheckinList());
        try {
            PCINetworkClient.requestCheckinList(state);
        } catch (PCINetworkException e) {
            DebugLog.exception(e);
        }

        return state;
    }
}
