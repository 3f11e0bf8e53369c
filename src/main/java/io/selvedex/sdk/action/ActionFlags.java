/*
 * Small integer mappings: REMOVE gives 1 and every other operation, null included, gives 0; a DR
 * state maps to one less, e.g. 3 gives stopped state 2.
 */
package io.selvedex.sdk.action;

import io.selvedex.sdk.model.UserPropertyChange;

public final class ActionFlags {
    /**
     * 0: put, 1: remove
     */
    public static int operationCode(UserPropertyChange.Operation operation) {
        return operation == UserPropertyChange.Operation.REMOVE ? 1 : 0;
    }

    public static boolean matches(int flag, int value) {
        return flag == value;
    }

    /**
     * Stopped state (0 normal .. 4) of a DR state (1 .. 5).
     */
    public static int stoppedStateFor(int drState) {
        return drState - 1;
    }
}
