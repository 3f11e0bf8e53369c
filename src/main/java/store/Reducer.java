/*
 * Turns a CheckinState and an Action into the resulting CheckinState.
 */
package store;

import states.CheckinState;

public interface Reducer {
    CheckinState reduce(CheckinState state, Action action);
}
