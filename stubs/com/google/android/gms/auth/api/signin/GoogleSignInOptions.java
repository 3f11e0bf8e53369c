package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth is not served), under the R8 names the
 * app calls: l = DEFAULT_SIGN_IN; Builder.g(id) = requestIdToken, d(id) = requestServerAuthCode,
 * b() = requestEmail, a() = build. The options keep what was requested.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions l = new GoogleSignInOptions(new LinkedHashSet<>(), null, null);

    private final Set<String> scopes;
    private final String idTokenClientId;
    private final String serverAuthCodeClientId;

    private GoogleSignInOptions(Set<String> scopes, String idTokenClientId, String serverAuthCodeClientId) {
        this.scopes = scopes;
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
    }

    public static final class Builder {
        private final Set<String> scopes;
        private String idTokenClientId;
        private String serverAuthCodeClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            scopes.add("openid");
            scopes.add("profile");
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder g(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        /**
         * Any id, null or empty included, is kept unchecked, and g and d may take different ids in
         * this stub, unlike the public builder, which rejects an empty id and throws when two
         * different server client ids are given.
         */
        public Builder d(String serverClientId) {
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        public Builder b() {
            scopes.add("email");
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(scopes, idTokenClientId, serverAuthCodeClientId);
        }
    }
}
