/*
 * Collects user property changes as PUT or REMOVE entries in a linked list, kept in the order they
 * were added.
 */
package io.selvedex.sdk.model;

import java.util.LinkedList;

/**
 * Changes to apply to the user properties, in order.
 */
public final class UserPropertyChange {

    public enum Operation {
        PUT, REMOVE
    }

    public static final class UserPropertyEntry {
        public String key;
        public Object value;
        public Operation operation;

        public UserPropertyEntry(String key, Object value) {
            this.key = key;
            this.value = value;
            // A null value marks the entry as a removal.
            this.operation = value == null ? Operation.REMOVE : Operation.PUT;
        }
    }

    public final LinkedList<UserPropertyEntry> commands = new LinkedList<>();
}
