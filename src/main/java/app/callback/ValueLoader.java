/*
 * Callback contract: load hands the listener a supplier for the result.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface ValueLoader<T> {
    void load(@NonNull ValueListener<T> listener);

    interface ValueListener<T> {
        void onResult(ValueSupplier<T> supplier);
    }
}
