package auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.logging.Logger;
import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Auth's internal token refresher (not served): runs TokenRefreshTask for
 * an app again after a delay that doubles on each scheduled retry (30 s up to 960 s).
 */
public class TokenRefresher {
    private static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask;
    private long delaySeconds = 30;

    public TokenRefresher(FirebaseApp app) {
        refreshTask = new TokenRefreshTask(this, app.getName());
    }

    static Logger getLogger() {
        return logger;
    }

    void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delaySeconds * 1000);
        delaySeconds = Math.min(delaySeconds * 2, 960);
    }
}
