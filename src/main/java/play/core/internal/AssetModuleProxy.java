/*
 * Client side of the asset-pack service. Each method packs its arguments into a request parcel and
 * sends it to the remote binder as a one-way call. BinderProxy supplies the parcel with the
 * interface token already written and recycles it after transact, so a parcel is never reused
 * between calls. Every method writes the String argument first, then its Bundles or list, then the
 * callback. Results arrive only through that callback, never as return values.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class AssetModuleProxy extends BinderProxy implements AssetModuleService {
    /**
     * Package-private, so only code in this package can wrap a binder. The descriptor must match
     * the one the remote service enforces.
     */
    AssetModuleProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }

    @Override 
    public final void getPackStates(String str, Bundle bundle, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 5; the receiver must read the String, then the Bundle, then the callback,
        // in exactly this order.
        transact(5, createRequestParcel);
    }

    @Override // play.core.internal.AssetModuleService
    public final void startDownload(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeParcelable(createRequestParcel, bundle2);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 9, with two Bundles before the callback.
        transact(9, createRequestParcel);
    }

    @Override // play.core.internal.AssetModuleService
    public final void requestBatchDownload(String str, List<Bundle> list, Bundle bundle, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        // writeTypedList writes the list size and then each Bundle, so the receiver needs the
        // matching typed-list read.
        createRequestParcel.writeTypedList(list);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 14.
        transact(14, createRequestParcel);
    }

    @Override // play.core.internal.AssetModuleService
    public final void removePack(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeParcelable(createRequestParcel, bundle2);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 7; same layout as startDownload.
        transact(7, createRequestParcel);
    }

    @Override // play.core.internal.AssetModuleService
    public final void cancelDownload(String str, Bundle bundle, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 10; same layout as getPackStates.
        transact(10, createRequestParcel);
    }

    @Override // play.core.internal.AssetModuleService
    public final void getSessionState(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeParcelable(createRequestParcel, bundle2);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 6; two Bundles, then the callback.
        transact(6, createRequestParcel);
    }

    @Override // play.core.internal.AssetModuleService
    public final void notifyChunkTransferred(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeParcelable(createRequestParcel, bundle2);
        ParcelHelper.writeInterface(createRequestParcel, assetModuleCallback);
        // Sent with code 11; two Bundles, then the callback.
        transact(11, createRequestParcel);
    }
}
