/*
 * Binds the splash layout, whose ConstraintLayout root holds an included splash player section and
 * a login web view. bind finds the included section by id and wraps it in its own
 * SplashPlayerBinding, then finds the web view. If either id is absent, bind throws a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.webkit.SamsungWebView;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a view: callers reach the included section's children through
     * it.
     */
    @NonNull
    public final SplashPlayerBinding layoutSplash;

    @NonNull
    public final SamsungWebView loginWebView;

    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
            @NonNull SplashPlayerBinding layoutSplash, @NonNull SamsungWebView loginWebView) {
        this.rootView = rootView;
        this.layoutSplash = layoutSplash;
        this.loginWebView = loginWebView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash_2_0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        int id;
        missingId: {
            id = R.id.layout_splash_2_0;
            // Fetched as a plain View because it is only passed to SplashPlayerBinding.bind as the
            // included section's root.
            View layoutSplash = ViewBindings.findChildViewById(rootView, id);
            if (layoutSplash == null) {
                break missingId;
            }
            // The nested bind runs before login_web_view is looked up, so anything it throws
            // surfaces before the web view is checked.
            SplashPlayerBinding binding_layoutSplash = SplashPlayerBinding.bind(layoutSplash);

            id = R.id.login_web_view;
            SamsungWebView loginWebView = ViewBindings.findChildViewById(rootView, id);
            if (loginWebView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after both lookups succeed; another root
            // type throws a ClassCastException here.
            return new ActivitySplashBinding((ConstraintLayout) rootView, binding_layoutSplash,
                    loginWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
