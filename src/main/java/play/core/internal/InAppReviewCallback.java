/*
 * Receives the review service's answer as a single Bundle.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.IInterface;

public interface InAppReviewCallback extends IInterface {
    void onResult(Bundle bundle);
}
