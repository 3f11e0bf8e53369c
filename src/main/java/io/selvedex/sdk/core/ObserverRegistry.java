/*
 * Lazy singleton via a holder class; the copy-on-write list lets observers be added or removed
 * while another thread iterates it.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.IObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of opened deeplinks.
 */
public final class ObserverRegistry {
    public static final class RegistryHolder {
        public static final ObserverRegistry instance = new ObserverRegistry();
    }

    public final List<IObserver<String>> observers = new CopyOnWriteArrayList<>();
}
