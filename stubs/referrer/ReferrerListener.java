package referrer;

/**
 * Stand-in for the Galaxy Store install-referrer client's state listener (the Galaxy Store referrer library
 * is not served). Codes: 0 connected, 1 service unavailable, 2 not supported (no Galaxy Store), 3 developer error.
 */
public interface ReferrerListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
