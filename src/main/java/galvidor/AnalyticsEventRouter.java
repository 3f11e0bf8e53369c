package galvidor;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import analytics.AnalyticsConnection;

import events.EventReceiver;

import logging.CrashLogger;

/**
 * Listener for analytics events. Events whose origin is "clx" go to the clx receiver, all
 * others to the crash receiver.
 */
class AnalyticsEventRouter implements AnalyticsConnection.Listener {
  private EventReceiver crashListener;
  private EventReceiver clxListener;

  @Override
  public void onMessage(int id, @Nullable Bundle extras) {
    CrashLogger.getLogger()
        .verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s",
            id, extras));

    if (extras == null) {
      return;
    }

    String name = extras.getString("name");
    Bundle params = extras.getBundle("params");
    if (name != null) {
      if (params == null) {
        params = new Bundle();
      }

      routeEvent(name, params);
    }
  }

  // Route event to the appropriate listener.
  private void routeEvent(@NonNull String name, @NonNull Bundle params) {
    EventReceiver listener = clxListener;

    if (!"clx".equals(params.getString("_o"))) {
      // Not specifically labeled as from crashlytics, route to crash.
      listener = crashListener;
    }

    dispatchEvent(listener, name, params);
  }

  private static void dispatchEvent(
      @Nullable EventReceiver listener, @NonNull String name, @NonNull Bundle params) {
    if (listener == null) {
      return;
    }

    listener.onEvent(name, params);
  }

  /**
   * Set the listener to which to dispatch 'crash' events.
   */
  public void setCrashListener(@Nullable EventReceiver listener) {
    crashListener = listener;
  }

  /**
   * Set the listener to which to dispatch 'clx' events.
   */
  public void setClxListener(@Nullable EventReceiver listener) {
    clxListener = listener;
  }
}
