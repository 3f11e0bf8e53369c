/*
 * Binds a settings list header row: a ConstraintLayout root with one required title text view.
 * inflate builds the row and passes it to bind, which throws a NullPointerException naming the id
 * if the title is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class SettingListHeaderRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerTitle;

    private SettingListHeaderRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView headerTitle) {
        this.rootView = rootView;
        this.headerTitle = headerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingListHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so parent supplies layout params, and attaching is decided just
        // below.
        View root = inflater.inflate(R.layout.setting_list_header_row, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, or a NullPointerException is
            // thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingListHeaderRowBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        int id;
        // With one required child, the block either returns with header_title found or breaks with
        // id holding R.id.header_title, so that is the only id the error can name.
        missingId: {
            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast throws a ClassCastException if the root is another type.
            return new SettingListHeaderRowBinding((ConstraintLayout) rootView, headerTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
