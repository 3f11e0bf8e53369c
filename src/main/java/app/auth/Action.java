/*
 * A single-method callback with no arguments or result, run through call().
 */
package app.auth;

public interface Action {
    void call();
}
