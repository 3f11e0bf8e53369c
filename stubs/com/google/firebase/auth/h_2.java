package com.google.firebase.auth;

import java.util.Map;

/**
 * Stand-in for Firebase Auth's GetTokenResult (R8 name h): a() = getClaims, b() = getSignInProvider
 * (the "sign_in_provider" entry of the "firebase" claim).
 */
public class h_2 {
    private final String token;
    private final Map<String, Object> claims;

    public h_2(String token, Map<String, Object> claims) {
        this.token = token;
        this.claims = claims;
    }

    public Map<String, Object> a() {
        return claims;
    }

    public String b() {
        Object firebase = claims.get("firebase");
        return firebase instanceof Map ? (String) ((Map<?, ?>) firebase).get("sign_in_provider") : null;
    }
}
