package auth;

import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.firebase_auth_api.zznp;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory for creating {@link com.google.firebase.auth.h_2} objects.
 */
public final class TokenResultFactory {

  private static final Logger logger = new Logger("GetTokenResultFactory");

  /**
   * Creates a token result from the given token string.
   *
   * @param token the token to read the claims from.
   * @return a {@link com.google.firebase.auth.h_2} with the parsed claims, or with no claims
   *     if they could not be parsed
   */
  public static com.google.firebase.auth.h_2 fromToken(String token) {
    Map<String, Object> claims;
    try {
      claims = JwtParser.parseClaims(token);
    } catch (zznp e) {
      logger.e("Error parsing token claims", e);
      claims = new HashMap<>();
    }
    return new com.google.firebase.auth.h_2(token, claims);
  }
}
