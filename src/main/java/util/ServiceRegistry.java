package util;

import app.browser.CustomTabBrowser;

import model.ServerUrls;
import model.SignInUris;

/**
 * Request state the Samsung Account SDK shares between its threads: the request ID in progress,
 * the server URLs and Sign-In URIs once fetched (kept by {@code HttpRequestManager}), and the
 * Custom Tab browser last created.
 */
public class ServiceRegistry {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    /**
     * Volatile makes each write visible to other threads, but a get followed by a set is not
     * atomic and can lose an update.
     */
    private volatile int requestId;
    private volatile ServerUrls serverUrls;
    private volatile SignInUris signInUris;
    private volatile CustomTabBrowser customTabBrowser;

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public ServerUrls getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(ServerUrls serverUrls) {
        this.serverUrls = serverUrls;
    }

    public SignInUris getSignInUris() {
        return signInUris;
    }

    public void setSignInUris(SignInUris signInUris) {
        this.signInUris = signInUris;
    }

    /**
     * Replaces any earlier browser; only the last one registered is kept.
     */
    public void register(CustomTabBrowser browser) {
        this.customTabBrowser = browser;
    }
}
