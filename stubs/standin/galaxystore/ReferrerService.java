package standin.galaxystore;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Galaxy Store's install-referrer service (package com.sec.android.app.samsungapps, action
 * com.sec.android.app.samsungapps.referrer.BIND_GET_INSTALL_REFERRER_SERVICE), which is not on the device here.
 * It answers stubs/referrer/ReferrerClient's transaction 1 (package name in) with a Bundle holding the time of the
 * answer: no store link was clicked for any package here, so it holds no referrer.
 */
public class ReferrerService extends Service {
    /**
     * The package name is ignored: every package gets only the current time, with no referrer or
     * click time.
     */
    private static Bundle answer(String packageName) {
        Bundle details = new Bundle();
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
