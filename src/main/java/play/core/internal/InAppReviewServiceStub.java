/*
 * Base for in-process review service implementations; asInterface returns null for a null binder,
 * a local InAppReviewService as-is, or an InAppReviewServiceProxy otherwise.
 */
package play.core.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InAppReviewServiceStub extends PlayCoreBinder implements InAppReviewService {

    public static InAppReviewService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        if (queryLocalInterface instanceof InAppReviewService) {
            return (InAppReviewService) queryLocalInterface;
        }
        return new InAppReviewServiceProxy(iBinder);
    }

    /**
     * Gives the superclass the same descriptor string that asInterface queries, so the constructor
     * and the lookup both use one name.
     */
    protected InAppReviewServiceStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }
}
