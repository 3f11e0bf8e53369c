/*
 * Like Reducer, but over any State, returning the resulting State.
 */
package store;

public interface RootReducer {
    State reduce(State state, Action action);
}
