/*
 * Holds two token-state booleans, both false at construction, extending e_2.
 */
package auth;

public final class AuthStateFlags extends com.google.firebase.auth.e_2 {
  private boolean tokenRefreshing  = false;
  private boolean tokenExpired = false;
}
