/*
 * Handles a failed token refresh: only a FirebaseNetworkException leads to a call to the owning
 * task's refreshHost.scheduleRefresh(), and any other exception is ignored.
 */
package auth;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseNetworkException;

final class RefreshFailureListener implements OnFailureListener {

  final TokenRefreshTask owner;

  RefreshFailureListener(TokenRefreshTask refreshTask) {
    owner = refreshTask;
  }

  @Override
  public final void onFailure(Exception e) {
    if (e instanceof FirebaseNetworkException) {
      TokenRefresher.getLogger().v("Failure to refresh token; scheduling refresh after failure");
      owner.refreshHost.scheduleRefresh();
    }
  }
}
