package standin.playstore;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's in-app review service (action
 * com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE in com.android.vending), which is not on the
 * device here. It answers requestReview (transaction 2 of IInAppReviewService: package name,
 * optional Bundle, callback binder) by calling back the callback's transaction 2 with a Bundle whose
 * "confirmation_intent" opens the store page of the package that asked.
 */
public class StoreReviewService extends Service {
    static final String DESCRIPTOR = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";
    static final String CALLBACK_DESCRIPTOR = "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback";

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            if (data.readInt() != 0) {
                Bundle.CREATOR.createFromParcel(data);
            }
            IBinder callback = data.readStrongBinder();

            Bundle result = new Bundle();
            Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            result.putParcelable("confirmation_intent",
                    PendingIntent.getActivity(StoreReviewService.this, 0, review, PendingIntent.FLAG_IMMUTABLE));
            Parcel answer = Parcel.obtain();
            try {
                answer.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                answer.writeInt(1);
                result.writeToParcel(answer, 0);
                callback.transact(2, answer, null, IBinder.FLAG_ONEWAY);
            } finally {
                answer.recycle();
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
