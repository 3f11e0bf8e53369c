/*
 * Receives asset-pack service replies over Binder and turns each transaction code into a call on
 * the AssetModuleCallback methods that a subclass implements. The constructor registers this
 * object under the callback interface descriptor. PlayCoreBinder.onTransact checks the interface
 * token on incoming parcels and then calls handleTransaction here. Arguments are read in the order
 * the sender wrote them, and some trailing Bundles are read and then dropped.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.Parcel;

public abstract class AssetModuleCallbackStub extends PlayCoreBinder implements AssetModuleCallback {
    public AssetModuleCallbackStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback");
    }

    @Override
    protected final boolean handleTransaction(int i, Parcel parcel) {
        switch (i) {
            case 2:
                onPackStatus(parcel.readInt(), ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
                return true;
            case 3: {
                // The status code comes first, then a Bundle that is read but not passed to
                // onCancelled; case 4 follows the same layout for onError.
                int readInt = parcel.readInt();
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
				onCancelled(readInt);
                return true;
            }
            case 4: {
                int readInt2 = parcel.readInt();
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
				onError(readInt2);
                return true;
            }
            case 5:
                // A typed list of Bundles, built with the platform Bundle creator.
                onPacksInfo(parcel.createTypedArrayList(Bundle.CREATOR));
                return true;
            case 6: {
                // Only the first of the two Bundles reaches onChunkReady; cases 8 and 10 use the
                // same two-Bundle layout.
                Bundle bundle = ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                onChunkReady(bundle);
                return true;
            }
            case 7:
                onInfo(ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
                return true;
            case 8: {
                Bundle bundle = ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                onCancelRequested(bundle);
                return true;
            }
            case 10: {
                Bundle bundle = ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                onWarning(bundle);
                return true;
            }
            case 11:
                // Java evaluates arguments left to right, so the first Bundle on the wire becomes
                // the first parameter.
                onTransferProgress(ParcelHelper.readParcelable(parcel, Bundle.CREATOR), ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
                return true;
            case 12:
				onStatusUpdate(ParcelHelper.readParcelable(parcel, Bundle.CREATOR), ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
                return true;
            case 13:
                onExtras(ParcelHelper.readParcelable(parcel, Bundle.CREATOR), ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
                return true;
            case 14:
                // Both Bundles are read and discarded, since onRemoved takes no data.
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
				onRemoved();
                return true;
            case 15:
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
				onDone();
                return true;
            default:
                return false;
        }
    }
}
