/*
 * Turns a raw IBinder into a typed service interface; ServiceConnectedTask uses it on connect.
 */
package play.core.internal;

import android.os.IBinder;

public interface BinderConverter<T> {
  T convert(IBinder iBinder);
}
