package referrer;

import android.os.Bundle;

/**
 * Stand-in for the Galaxy Store install-referrer details (the Galaxy Store referrer library is not served):
 * the answer bundle of the store's referrer service.
 */
public class ReferrerDetails {
    private final Bundle bundle;

    ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getReferrerUrl() {
        return bundle.getString("install_referrer");
    }

    public long getReferrerClickTimestamp() {
        return bundle.getLong("referrer_click_timestamp_seconds");
    }

    public long getInstallBeginTimestamp() {
        return bundle.getLong("install_begin_timestamp_seconds");
    }
}
