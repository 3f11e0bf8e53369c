/*
 * Generic one-method callback that receives a single value of type T.
 */
package io.selvedex.sdk.domain.function;

public interface Completion<T> {
    void handle(T t);
}
