/*
 * Callback contract for replies from the asset-pack service. Each method receives one kind of
 * result as Bundles, an int code or a list. AssetModuleCallbackStub decodes incoming Binder calls
 * onto these methods.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface AssetModuleCallback extends IInterface {
	void onStatusUpdate(Bundle bundle, Bundle bundle2);
	void onChunkReady(Bundle bundle);
	void onCancelRequested(Bundle bundle);
	void onCancelled(int i);
	void onDone();
	void onError(int i);
	void onExtras(Bundle bundle, Bundle bundle2);
	void onInfo(Bundle bundle);
	void onPackStatus(int i, Bundle bundle);
	void onPacksInfo(List<Bundle> list);
	void onRemoved();
	void onTransferProgress(Bundle bundle, Bundle bundle2);
	void onWarning(Bundle bundle);
}
