package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in for Firebase Auth's checked parse exception (R8 name zznp, not served). */
public class zznp extends Exception {
    public zznp(String message, Throwable cause) {
        super(message, cause);
    }
}
