/*
 * Runnable that looks up the FirebaseAuth for the app named at construction. When c() is non-null,
 * it calls a(true) and attaches a RefreshFailureListener, so network failures reschedule through
 * refreshHost.
 */
package auth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

final class TokenRefreshTask implements Runnable {
  final TokenRefresher refreshHost;

  private final String appName;

  TokenRefreshTask(TokenRefresher refresherObj, String str) {
    refreshHost = refresherObj;
    // A null or empty name throws here rather than later in run.
    appName = Preconditions.checkNotEmpty(str);
  }

  @Override
  public final void run() {
    // The app is looked up by name on each run, which throws if no app with that name exists.
    FirebaseAuth instance = FirebaseAuth.getInstance(FirebaseApp.getInstance(appName));
    if (instance.c() != null) {
      Task tokenTask = instance.a(true);
      TokenRefresher.getLogger().v("Token refreshing started");
      tokenTask.addOnFailureListener(new RefreshFailureListener(this));
    }
  }
}
