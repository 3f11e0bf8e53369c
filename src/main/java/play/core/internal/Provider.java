/*
 * Supplies a value on each get call; SetOnceProvider and SingletonProvider wrap other providers.
 */
package play.core.internal;

public interface Provider<T> {
    T get();
}
