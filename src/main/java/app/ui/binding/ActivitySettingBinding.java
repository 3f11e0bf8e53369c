/*
 * Binds the settings screen layout into one object that holds its ConstraintLayout root and five
 * required child views. inflate builds the tree with the app's layout resource and passes it to
 * bind. bind looks up each child in order, stops at the first absent id and throws a
 * NullPointerException naming it. One lookup uses an id from a different package's R class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

/**
 * Built only by bind through the private constructor; each view field is final and non-null.
 */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final RelativeLayout popupWebViewRelativeLayout;

    @NonNull
    public final TextView popupWindowTitle;

    @NonNull
    public final RelativeLayout topPanel;

    private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton, @NonNull FrameLayout fragmentContainer,
            @NonNull RelativeLayout popupWebViewRelativeLayout,
            @NonNull TextView popupWindowTitle, @NonNull RelativeLayout topPanel) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.fragmentContainer = fragmentContainer;
        this.popupWebViewRelativeLayout = popupWebViewRelativeLayout;
        this.popupWindowTitle = popupWindowTitle;
        this.topPanel = topPanel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent supply layout params while leaving the choice to
        // attach to the check below.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise a
            // NullPointerException is thrown here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        int id;
        // A break skips the return and falls to the throw. For example, if close_button is found
        // but fragment_container is not, id holds R.id.fragment_container at the break and the
        // message names it.
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.popupWebViewRelativeLayout;
            RelativeLayout popupWebViewRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (popupWebViewRelativeLayout == null) {
                break missingId;
            }

            // This id comes from another package's R class rather than the app's own, so the title
            // view in the layout must carry that package's id for the lookup to succeed.
            id = io.selvedex.sdk.R.id.title;
            TextView popupWindowTitle = ViewBindings.findChildViewById(rootView, id);
            if (popupWindowTitle == null) {
                break missingId;
            }

            id = R.id.top_panel;
            RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all five lookups pass and throws a
            // ClassCastException if the root is some other type.
            return new ActivitySettingBinding((ConstraintLayout) rootView, closeButton,
                    fragmentContainer, popupWebViewRelativeLayout, popupWindowTitle, topPanel);
        }
        // Only a break reaches here, so id always holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
