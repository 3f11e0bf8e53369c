/*
 * Binds the activity_interest layout to typed fields: a close icon, two RecyclerViews for
 * categories and selected interests, and a register text view. inflate builds the view unattached,
 * adds it to a parent only when asked, and hands the root to bind. bind looks up each child by id
 * in a fixed order. The first id not found stops the lookups and raises a NullPointerException
 * naming that id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class ActivityInterestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvInterestCategories;

  @NonNull
  public final RecyclerView rvSelectedInterests;

  @NonNull
  public final TextView tvRegister;

  private ActivityInterestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvInterestCategories, @NonNull RecyclerView rvSelectedInterests,
      @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvInterestCategories = rvInterestCategories;
    this.rvSelectedInterests = rvSelectedInterests;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added separately, because inflating with
    // attach set to true would return the parent, while bind needs the layout root itself.
    View root = inflater.inflate(R.layout.activity_interest, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterestBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before it searches, so when the block is left early, id holds exactly
    // the view that was not found.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_interest_categories;
      RecyclerView rvInterestCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvInterestCategories == null) {
        break missingId;
      }

      id = R.id.rv_selected_interests;
      RecyclerView rvSelectedInterests = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedInterests == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityInterestBinding((LinearLayout) rootView, ivClose, rvInterestCategories,
          rvSelectedInterests, tvRegister);
    }
    // getResourceName returns the full name in package:id/entry form, such as the name of
    // tv_register when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
