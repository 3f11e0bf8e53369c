/*
 * Caches the first value a wrapped Provider returns and hands it back on every later get. It uses
 * double-checked locking on volatile fields, with a private sentinel so that null can be cached as
 * a real value. After the first success the wrapped provider is released.
 */
package play.core.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class SingletonProvider<T> implements Provider, Lazy {
    /**
     * The sentinel is private to this class, so no provider result can equal it.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> provider;

    private SingletonProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P p) {
        Preconditions.checkNotNull(p);
        // A provider that already caches comes back unwrapped, so wrapping twice adds no layer.
        if (p instanceof SingletonProvider) {
            return p;
        }
        return new SingletonProvider(p);
    }

    public static <P extends Provider<T>, T> Lazy<T> lazy(P p) {
        // Any Lazy is returned as is, even one that is not a SingletonProvider. A null argument
        // fails instanceof and then fails checkNotNull.
        if (p instanceof Lazy) {
            return (Lazy) p;
        }
        Preconditions.checkNotNull(p);
        return new SingletonProvider(p);
    }

    @Override
    public final T get() {
        // The fast path reads the volatile field without locking. Only early callers take the
        // monitor, and the second read inside it stops another thread from computing the value
        // again.
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.instance;
                String valueOf;
                if (obj == obj2) {
                    obj = this.provider.get();
                    Object obj3 = this.instance;
                    // If provider.get re-entered this get on the same thread, the reentrant lock
                    // let it store a value already. That stored value is accepted only when it is
                    // the same object; otherwise the IllegalStateException below names both
                    // values.
                    if (obj3 == obj2 || obj3 == obj) {
                        this.instance = obj;
                        // Dropping the provider lets it be garbage-collected; it is never read
                        // again, because instance no longer holds the sentinel.
                        this.provider = null;
                    } else {
                        valueOf = String.valueOf(obj3);
                        String valueOf2 = String.valueOf(obj);
                        StringBuilder stringBuilder = new StringBuilder(((valueOf.length() + 118) + valueOf2.length()));
                        stringBuilder.append("Scoped provider was invoked recursively returning different results: ");
                        stringBuilder.append(valueOf);
                        stringBuilder.append(" & ");
                        stringBuilder.append(valueOf2);
                        stringBuilder.append(". This is likely due to a circular dependency.");
                        throw new IllegalStateException(stringBuilder.toString());
                    }
                }
            }
        }
        return (T) obj;
    }
}
