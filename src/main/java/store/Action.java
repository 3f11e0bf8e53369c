/*
 * Store action that identifies itself by an ActionType.
 */
package store;

import actions.ActionType;

public interface Action {
    ActionType getActionType();
}
