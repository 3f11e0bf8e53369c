package standin.playstore;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's install-referrer service (com.google.android.finsky.externalreferrer.
 * GetInstallReferrerService in com.android.vending), which is not on the device here. It answers the Install
 * Referrer library's IGetInstallReferrerService.c(Bundle with "package_name") with the referrer kept for that
 * package by setReferrer (the store link that was clicked), the time it was kept and the time of the answer.
 */
public class InstallReferrerService extends Service {
    private static final Map<String, Bundle> REFERRERS = new HashMap<>();

    /** Keeps the referrer (e.g. "utm_source=x&secdeeplink=<url>") the store hands to the package; null removes it. */
    public static synchronized void setReferrer(String packageName, String referrer) {
        if (referrer == null) {
            REFERRERS.remove(packageName);
            return;
        }
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", System.currentTimeMillis() / 1000);
        REFERRERS.put(packageName, details);
    }

    private static synchronized Bundle answer(String packageName) {
        Bundle details = new Bundle();
        Bundle kept = REFERRERS.get(packageName);
        if (kept != null) details.putAll(kept);
        details.putLong("install_begin_timestamp_seconds", System.currentTimeMillis() / 1000);
        return details;
    }

    private final IGetInstallReferrerService.Stub binder = new IGetInstallReferrerService.Stub() {
        @Override
        public Bundle c(Bundle request) {
            return answer(request.getString("package_name"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
