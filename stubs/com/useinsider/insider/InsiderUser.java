package com.useinsider.insider;

/**
 * Stand-in for Insider's InsiderUser (the Insider SDK is not served), under the R8 name the app calls:
 * v(boolean) (likely setPushOptin). It keeps the flag.
 */
public final class InsiderUser {
    private boolean pushOptin;

    public InsiderUser v(boolean optin) {
        pushOptin = optin;
        return this;
    }
}
