package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served): the client made for
 * a context with its options.
 */
public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }
}
