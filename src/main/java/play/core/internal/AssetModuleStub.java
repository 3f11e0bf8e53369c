/*
 * Base for in-process asset module service implementations; asInterface turns a raw IBinder into
 * an AssetModuleService, reusing a local object when one exists and otherwise wrapping the binder
 * in a proxy.
 */
package play.core.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetModuleStub extends PlayCoreBinder implements AssetModuleService {

    public static AssetModuleService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
        // A remote binder returns null from queryLocalInterface, so it fails this check and gets
        // an AssetModuleProxy.
        if (queryLocalInterface instanceof AssetModuleService) {
            return (AssetModuleService) queryLocalInterface;
        }
        return new AssetModuleProxy(iBinder);
    }

    protected AssetModuleStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }
}
