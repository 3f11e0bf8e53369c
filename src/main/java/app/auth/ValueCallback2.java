/*
 * A generic callback that hands one value of type T to onResult.
 */
package app.auth;

public interface ValueCallback2<T> {
    void onResult(T value);
}
