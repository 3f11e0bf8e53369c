package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for Google Sign-In's GoogleSignIn entry point (play-services-auth is not served).
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }
}
