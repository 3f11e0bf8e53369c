package auth;

import com.google.android.gms.common.api.Status;

/**
 * Callback that receives a {@link Status}.
 */
public interface StatusCallback {

  void onStatus(Status status);
}
