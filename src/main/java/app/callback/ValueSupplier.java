/*
 * Supplies one value of type T on demand through get.
 */
package app.callback;

public interface ValueSupplier<T> {
    T get();
}
