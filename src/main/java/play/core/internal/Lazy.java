/*
 * A value obtained on demand; SingletonProvider.lazy returns one that caches its first value.
 */
package play.core.internal;

public interface Lazy<T> {
    T get();
}
