/*
 * Client side of the review service binder. requestReview writes a string, then a Bundle behind
 * its presence flag, then the callback's binder into the request parcel, in that order, and sends
 * it as transaction code 2. The receiver must read the same order.
 */
package play.core.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class InAppReviewServiceProxy extends BinderProxy implements InAppReviewService {
    InAppReviewServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override // play.core.internal.InAppReviewService
    public final void requestReview(String str, Bundle bundle, InAppReviewCallback inAppReviewCallback) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(str);
        ParcelHelper.writeParcelable(createRequestParcel, bundle);
        ParcelHelper.writeInterface(createRequestParcel, inAppReviewCallback);
        transact(2, createRequestParcel);
    }
}
