/*
 * Lists the operations the asset-pack service accepts. AssetModuleProxy implements each one by
 * sending a one-way transaction, so every method returns void. Each outcome is delivered later to
 * the AssetModuleCallback argument. Every method takes a String first and the callback last.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface AssetModuleService extends IInterface {
	void getPackStates(String str, Bundle bundle, AssetModuleCallback assetModuleCallback);
	void startDownload(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback);
	void requestBatchDownload(String str, List<Bundle> list, Bundle bundle, AssetModuleCallback assetModuleCallback);
	void removePack(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback);
	void cancelDownload(String str, Bundle bundle, AssetModuleCallback assetModuleCallback);
	void getSessionState(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback);
	void notifyChunkTransferred(String str, Bundle bundle, Bundle bundle2, AssetModuleCallback assetModuleCallback);
}
