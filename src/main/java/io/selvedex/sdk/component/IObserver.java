/*
 * Declares a generic callback with one method, update, which receives a value of type T.
 */
package io.selvedex.sdk.component;

public interface IObserver<T> {
    void update(T data);
}
