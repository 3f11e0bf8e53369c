package referrer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Galaxy Store install-referrer client (the Galaxy Store referrer library is not served).
 * Like Google's client it binds the store's referrer service (package com.sec.android.app.samsungapps,
 * action below) and asks it, by transaction 1 with this app's package name, for the referrer bundle
 * (install_referrer, referrer_click_timestamp_seconds, install_begin_timestamp_seconds).
 */
public class ReferrerClient {
    static final String STORE_PACKAGE = "com.sec.android.app.samsungapps";
    static final String SERVICE_ACTION = "com.sec.android.app.samsungapps.referrer.BIND_GET_INSTALL_REFERRER_SERVICE";

    private final Context context;
    private IBinder service;
    private ServiceConnection connection;

    private ReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public ReferrerClient build() {
            return new ReferrerClient(context);
        }
    }

    public void startConnection(ReferrerListener listener) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInstallReferrerSetupFinished(2);
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
                listener.onInstallReferrerSetupFinished(binder != null ? 0 : 1);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                listener.onInstallReferrerServiceDisconnected();
            }
        };
        Intent intent = new Intent(SERVICE_ACTION).setPackage(STORE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onInstallReferrerSetupFinished(1);
        }
    }

    public ReferrerDetails getInstallReferrer() {
        if (service == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(context.getPackageName());
            if (!service.transact(1, data, reply, 0)) {
                return null;
            }
            reply.setDataPosition(0);
            Bundle bundle = reply.readBundle(ReferrerClient.class.getClassLoader());
            return bundle != null ? new ReferrerDetails(bundle) : null;
        } catch (RemoteException e) {
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public void endConnection() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }
}
