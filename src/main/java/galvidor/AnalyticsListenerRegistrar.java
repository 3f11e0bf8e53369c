package galvidor;

import android.os.Bundle;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsConnection;

import app.callback.ValueLoader;
import app.callback.ValueSupplier;

import events.DefaultEventLogger;
import events.EventListenerSink;
import events.EventLogger;
import events.OriginEventLogger;
import events.TimedEventLogger;

import listeners.AnalyticsListener;
import listeners.DefaultListenerSink;
import listeners.ListenerSink;

import logging.CrashLogger;

/**
 * Registers an analytics listener once the {@link AnalyticsConnection} becomes available and
 * exposes the event logger and the listener sink backed by it.
 */
public class AnalyticsListenerRegistrar {
  private final ValueLoader<AnalyticsConnection> connectorProvider;

  // Mutable fields, synchronized on 'this'.
  @GuardedBy("this")
  private final List<AnalyticsListener> pendingListeners;

  private volatile ListenerSink listenerSink;
  private volatile EventLogger eventLogger;

  /**
   * Creates a new instance.
   *
   * @param connectorProvider Provides the {@link AnalyticsConnection} once it is available.
   */
  public AnalyticsListenerRegistrar(ValueLoader<AnalyticsConnection> connectorProvider) {
    this(connectorProvider, new DefaultListenerSink(), new DefaultEventLogger());
  }

  private void registerWhenAvailable() {
    connectorProvider.load(this::onConnectorAvailable);
  }

  private void logEvent(String name, Bundle params) {
    eventLogger.logEvent(name, params);
  }

  private void addAnalyticsListener(AnalyticsListener listener) {
    synchronized(this) {
      // Listeners added before the connector is available are replayed later.
      if (listenerSink instanceof DefaultListenerSink) {
        pendingListeners.add(listener);
      }
      listenerSink.addListener(listener);
    }
  }

  private void onConnectorAvailable(ValueSupplier<AnalyticsConnection> connectorSupplier) {
    CrashLogger.getLogger().debug("AnalyticsConnector now available.");
    final AnalyticsConnection connector = connectorSupplier.get();
    final OriginEventLogger logger = new OriginEventLogger(connector);

    final AnalyticsEventRouter router = new AnalyticsEventRouter();
    AnalyticsConnection.ListenerRegistration listener = registerCrashlyticsListener(connector, router);

    if (listener == null) {
      CrashLogger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already registered.");
      return;
    }

    CrashLogger.getLogger().debug("Registered Firebase Analytics listener.");

    final EventListenerSink sink = new EventListenerSink();
    final TimedEventLogger timedLogger =
        new TimedEventLogger(logger, /* event timeout duration */ 500, TimeUnit.MILLISECONDS);

    synchronized(this) {
      for (AnalyticsListener eventType : pendingListeners) {
        sink.addListener(eventType);
      }

      router.setCrashListener(sink);
      router.setClxListener(timedLogger);

      listenerSink = sink;
      eventLogger = timedLogger;
    }
  }

  /**
   * Registers the router with the connector under the "clx" origin, falling back to the
   * "crash" origin, and returns the registration if successful.
   *
   * @param connector the connector to register with
   * @return listener registration, or null if unsuccessful.
   */
  private static AnalyticsConnection.ListenerRegistration registerCrashlyticsListener(
      @NonNull AnalyticsConnection connector, @NonNull AnalyticsEventRouter router) {
    final AnalyticsConnection.ListenerRegistration registration = connector.registerListener("clx", router);

    if (registration != null) {
      return registration;
    }

    CrashLogger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");

    // Try the old listener name if the clx name returns null, and log a warning if we are
    // successful.
    final AnalyticsConnection.ListenerRegistration fallbackRegistration = connector.registerListener("crash", router);

    if (fallbackRegistration != null) {
      CrashLogger.getLogger()
          .warn(
              "A new version of the Google Analytics for Firebase SDK is now"
                  + " available. For improved performance and compatibility with"
                  + " Crashlytics, please update to the latest version.");
    }

    return fallbackRegistration;
  }

  /** Returns the analytics event logger. */
  public EventLogger getEventLogger() {
    return this::logEvent;
  }

  /** Returns the sink to which to add analytics listeners. */
  public ListenerSink getListenerSink() {
    return this::addAnalyticsListener;
  }

  public AnalyticsListenerRegistrar(
      ValueLoader<AnalyticsConnection> connectorProvider,
      @NonNull ListenerSink listenerSink,
      @NonNull EventLogger eventLogger) {
    this.connectorProvider = connectorProvider;
    this.listenerSink = listenerSink;
    this.pendingListeners = new ArrayList<>();
    this.eventLogger = eventLogger;

    registerWhenAvailable();
  }
}
