/*
 * Exercises ServiceConnectionManager against a review service bound in-process through
 * Robolectric's bind-service shadow. requestReview queues a ServiceTask whose execute calls the
 * bound InAppReviewService with a ReviewCallback. It then idles the main looper so the bind and
 * the task run before the result is read. The callback decodes transaction code 2 into a Bundle
 * and completes the TaskCompletionSource. The second test covers failures: a task still open at
 * unbind fails with RemoteException, and a bind the system refuses fails with
 * IllegalStateException.
 */
package play.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.playstore.StoreReviewService;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {
    /**
     * Action of the bind intent; the second test declares it unbindable to force a failed bind.
     */
    private static final String ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent intent = new Intent(ACTION).setPackage("com.android.vending");
    /**
     * Created afresh for each test in bindStandInStore.
     */
    private ServiceConnectionManager manager;

    /** The app side of the review callback, as Play Core's callback stub decodes it. */
    static final class ReviewCallback extends PlayCoreBinder implements InAppReviewCallback {
        /**
         * Completed by onResult; the same source goes to bindAndRun, so bind failures land on it
         * too.
         */
        final TaskCompletionSource<Bundle> result;

        ReviewCallback(TaskCompletionSource<Bundle> result) {
            // Interface name handed to PlayCoreBinder for this callback.
            super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
            this.result = result;
        }

        @Override
        protected boolean handleTransaction(int code, Parcel parcel) {
            // Only code 2 carries the review result; any other code returns false, reporting it as
            // unhandled.
            if (code != 2) {
                return false;
            }
            // The parcel holds a Bundle, read back with Bundle.CREATOR.
            onResult(ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
            return true;
        }

        @Override
        public void onResult(Bundle bundle) {
            result.setResult(bundle);
        }
    }

    @Before
    public void bindStandInStore() {
        // Binds to this component get the binder of a StoreReviewService set up here, so no other
        // app is needed.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", StoreReviewService.class.getName()),
                Robolectric.setupService(StoreReviewService.class).onBind(intent));
        // asInterface turns the bound IBinder into the object the tasks cast to
        // InAppReviewService.
        manager = new ServiceConnectionManager(app, "ReviewService", intent, InAppReviewServiceStub::asInterface);
    }

    private TaskCompletionSource<Bundle> requestReview() {
        TaskCompletionSource<Bundle> result = new TaskCompletionSource<>();
        // execute reads manager.service, so it must be set by the time the task runs.
        manager.bindAndRun(new ServiceTask(result) {
            @Override
            protected void execute() {
                ((InAppReviewService) manager.service).requestReview(app.getPackageName(), new Bundle(), new ReviewCallback(result));
            }
        }, result);
        // The bind and the task run through the main looper; without idling, the result would
        // still be pending when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void reviewRequestGoesToTheStoreAndBackThroughTheCallback() {
        // getResult throws if the task failed or never finished, so this also checks that the
        // request succeeded.
        Bundle bundle = requestReview().getTask().getResult();
        PendingIntent review = bundle.getParcelable("confirmation_intent");
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(review).getSavedIntent().getDataString());
    }

    @Test
    public void unbindingFailsWhatIsStillOpenAndAFailedBindFailsAtOnce() {
        TaskCompletionSource<Bundle> open = new TaskCompletionSource<>();
        // An empty execute never completes open, leaving it pending until unbind.
        manager.bindAndRun(new ServiceTask(open) {
            @Override
            protected void execute() {
            }
        }, open);
        shadowOf(Looper.getMainLooper()).idle();
        manager.unbind();
        shadowOf(Looper.getMainLooper()).idle();
        // unbind failed the still-open task with a RemoteException.
        assertTrue(open.getTask().getException() instanceof RemoteException);

        // From here on, binds with this action fail, so the next request cannot connect.
        shadowOf(app).declareActionUnbindable(ACTION);
        assertTrue(requestReview().getTask().getException() instanceof IllegalStateException);
    }
}
