package standin.galaxystore;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Galaxy Store's install-referrer service (package com.sec.android.app.samsungapps, action
 * com.sec.android.app.samsungapps.referrer.BIND_GET_INSTALL_REFERRER_SERVICE), which is not on the device here.
 * It answers stubs/referrer/ReferrerClient's transaction 1 (package name in) with a Bundle: the referrer kept
 * for that package by setReferrer, the time it was kept and the time of the answer.
 */
public class ReferrerService extends Service {
    private static final Map<String, Bundle> REFERRERS = new HashMap<>();

    /** Keeps the referrer (e.g. "secdeeplink=<url>") the store hands to the package; null removes it. */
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

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeBundle(answer(data.readString()));
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
