/*
 * Provider placeholder whose target is set later, exactly once: setDelegate fills it and get
 * forwards to it. Calling get before setDelegate, or calling setDelegate twice, throws
 * IllegalStateException.
 */
package play.core.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class SetOnceProvider<T> implements Provider<T> {
    private Provider<T> delegate;

    public static <T> void setDelegate(Provider<T> provider, Provider<T> provider2) {
        Preconditions.checkNotNull(provider2);
        // The first argument must be a SetOnceProvider, or this cast throws ClassCastException.
        SetOnceProvider setOnceProvider = (SetOnceProvider) provider;
        if (setOnceProvider.delegate == null) {
            setOnceProvider.delegate = provider2;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final T get() {
        Provider<T> provider = this.delegate;
        if (provider != null) {
            return provider.get();
        }
        throw new IllegalStateException();
    }
}
