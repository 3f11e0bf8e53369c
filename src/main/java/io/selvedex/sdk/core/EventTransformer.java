package io.selvedex.sdk.core;

import io.selvedex.sdk.model.UserProperties;

import java.util.HashMap;

/**
 * Source of the user-property snapshot added to events.
 */
public interface EventTransformer {
    UserProperties getSnapshot();

    /**
     * No user properties.
     */
    final class Default implements EventTransformer {
        @Override
        public UserProperties getSnapshot() {
            return new UserProperties(new HashMap<>(), null);
        }
    }
}
