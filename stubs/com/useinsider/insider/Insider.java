package com.useinsider.insider;

import android.app.Application;

/**
 * Stand-in for Insider's Insider entry point (the Insider SDK is not served), under the R8 names the app calls:
 * i(application, partner) = init, B(class) = setSplashActivity, x(callback) = registerInsiderCallback,
 * A(boolean) (likely setGDPRConsent), d() = getCurrentUser, G() (likely startTrackingGeofence).
 * It keeps what it is given so that a test can read it back; the registered callback gets Insider's actions.
 */
public enum Insider {
    Instance;

    private Application application;
    private String partnerName;
    private Class<?> splashActivity;
    private InsiderCallback callback;
    private boolean consent;
    private boolean started;
    private final InsiderUser currentUser = new InsiderUser();

    public void i(Application application, String partnerName) {
        this.application = application;
        this.partnerName = partnerName;
    }

    public void B(Class<?> splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void x(InsiderCallback callback) {
        this.callback = callback;
    }

    public void A(boolean consent) {
        this.consent = consent;
    }

    public InsiderUser d() {
        return currentUser;
    }

    public void G() {
        if (application == null) {
            throw new IllegalStateException("Insider is not initialized");
        }
        started = true;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public Class<?> getSplashActivity() {
        return splashActivity;
    }

    public InsiderCallback getCallback() {
        return callback;
    }

    public boolean isStarted() {
        return started;
    }
}
