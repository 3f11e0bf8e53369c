package io.selvedex.sdk.disabled;

/**
 * The SDK controller as seen by its components.
 */
public interface AppInfo {
}
