package io.selvedex.sdk.exception;

/**
 * Thrown by calls that need an initialized SDK; the dispatcher keeps them until it is.
 */
public final class NotInitializedException extends RuntimeException {
}
