package listeners;

/** Stand-in for Crashlytics' BreadcrumbSource (not served): takes analytics listeners. */
public interface ListenerSink {
    void addListener(AnalyticsListener listener);
}
