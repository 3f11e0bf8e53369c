/*
 * Routes each action to a reducer chosen by two keys: the current state's type, then the action's
 * type. findReducer walks both map levels. reduce either passes the state, cast to CheckinState,
 * to the match or returns it unchanged, logging which path it took.
 */
package app.state.reducer;

import actions.ActionType;

import logging.DebugLog;

import states.CheckinState;

import store.Action;
import store.Reducer;
import store.RootReducer;
import store.State;

import java.util.HashMap;
import java.util.Map;

public class ReducerDispatcher implements RootReducer {
    // Every state type currently maps the same action types to the same reducers
    private final Map<CheckinState.StateType, Map<ActionType, Reducer>> reducersByState = new HashMap<CheckinState.StateType, Map<ActionType, Reducer>>() {
        {
            put(CheckinState.StateType.DEFAULT, new HashMap<ActionType, Reducer>() {
                {
                    put(ActionType.PCI_CHECKIN_LIST, new CheckinListReducer());
                    put(ActionType.PCI_DMR_CHECKIN, new DmrCheckinReducer());
                }
            });

            put(CheckinState.StateType.IDLE, new HashMap<ActionType, Reducer>() {
                {
                    put(ActionType.PCI_CHECKIN_LIST, new CheckinListReducer());
                    put(ActionType.PCI_DMR_CHECKIN, new DmrCheckinReducer());
                }
            });

            put(CheckinState.StateType.ACTIVE, new HashMap<ActionType, Reducer>() {
                {
                    put(ActionType.PCI_CHECKIN_LIST, new CheckinListReducer());
                    put(ActionType.PCI_DMR_CHECKIN, new DmrCheckinReducer());
                }
            });
        }
    };

    private Reducer findReducer(State state, Action action) {
        // Returns null when the state type or the action type has no entry, for example an IDLE
        // state with an action type that is not listed.
        if (reducersByState.containsKey(state.getType()) && reducersByState.get(state.getType()).containsKey(action.getActionType())) {
            return reducersByState.get(state.getType()).get(action.getActionType());
        }

        return null;
    }

    @Override
    public State reduce(State state, Action action) {
        Reducer reducer = findReducer(state, action);

        if (reducer != null) {
            // %8s pads the state type on the left to eight characters, so IDLE prints as four
            // spaces then IDLE and the log columns line up.
            DebugLog.debug("[DEBUG][State %8s] Reduce %s to %s", state.getType(), action.getClass().getSimpleName(), reducer.getClass().getSimpleName());
            return reducer.reduce((CheckinState) state, action);
        } else {
            DebugLog.debug("[DEBUG][State %8s] Reduce %s to nothing (no matching reducer)", state.getType(), action.getClass().getSimpleName());
            return state;
        }
    }
}
