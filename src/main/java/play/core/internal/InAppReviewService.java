/*
 * Review request contract: a String, a Bundle and a callback that later receives the result.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.IInterface;

public interface InAppReviewService extends IInterface {
    void requestReview(String str, Bundle bundle, InAppReviewCallback inAppReviewCallback);
}
