package io.selvedex.sdk.repository;

/**
 * The SDK core the states work on.
 */
public interface ComponentBase {
}
