/*
 * Supplies the current UserProperties snapshot to callers.
 */
package io.selvedex.sdk.property;

import io.selvedex.sdk.model.UserProperties;

public interface UserPropertyStorage {
    UserProperties getUserProperties();
}
