/*
 * Store state whose type is an Object; CheckinState narrows it to StateType.
 */
package store;

public interface State {
    Object getType();
}
