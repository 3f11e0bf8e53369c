/*
 * Binds the home fragment's view tree, rooted in a FrameLayout, to typed fields for its scroll
 * container, two content layouts, the membership image and text, and the welcome text. Either
 * inflate overload inflates the home layout and hands the root to bind. bind resolves the seven
 * children by ID and builds the instance only if every one is found. A missing child ends binding
 * with an exception naming its ID, so no caller ever gets a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * bind casts the incoming view to FrameLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMainContentLayout,
      @NonNull ImageView ivMembership, @NonNull LinearLayout llMainContents,
      @NonNull LinearLayout llMemberShip, @NonNull NestedScrollView nsvScroll,
      @NonNull TextView tvMembership, @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
   this.flMainContentLayout = flMainContentLayout;
   this.ivMembership = ivMembership;
   this.llMainContents = llMainContents;
   this.llMemberShip = llMemberShip;
   this.nsvScroll = nsvScroll;
   this.tvMembership = tvMembership;
   this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A FrameLayout like the root but a separate view, found under fl_main_content_layout below the
   * root.
   */
  @NonNull
  public final FrameLayout flMainContentLayout;

  @NonNull
  public final ImageView ivMembership;

  @NonNull
  public final LinearLayout llMainContents;

  @NonNull
  public final LinearLayout llMemberShip;

  /**
   * findChildViewById searches the root's children and their descendants but not the root itself,
   * so these views may sit at any depth inside it.
   */
  @NonNull
  public final NestedScrollView nsvScroll;

  @NonNull
  public final TextView tvMembership;

  @NonNull
  public final TextView tvWelcomeText;

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params only. Attaching happens below, and only
    // when the flag is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups follow field order. A break leaves id set to the first ID that was not
    // found, and the views after it are never searched.
    missingId: {
      id = R.id.fl_main_content_layout;
      FrameLayout flMainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMainContentLayout == null) {
        break missingId;
      }

      id = R.id.iv_membership;
      ImageView ivMembership = ViewBindings.findChildViewById(rootView, id);
      if (ivMembership == null) {
        break missingId;
      }

      id = R.id.ll_main_contents;
      LinearLayout llMainContents = ViewBindings.findChildViewById(rootView, id);
      if (llMainContents == null) {
        break missingId;
      }

      id = R.id.ll_member_ship;
      LinearLayout llMemberShip = ViewBindings.findChildViewById(rootView, id);
      if (llMemberShip == null) {
        break missingId;
      }

      id = R.id.nsv_scroll;
      NestedScrollView nsvScroll = ViewBindings.findChildViewById(rootView, id);
      if (nsvScroll == null) {
        break missingId;
      }

      id = R.id.tv_membership;
      TextView tvMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvMembership == null) {
        break missingId;
      }

      id = R.id.tv_welcome_text;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      // All seven references are non-null at this point, as the NonNull fields require.
      return new FragmentHomeBinding((FrameLayout) rootView, flMainContentLayout, ivMembership,
          llMainContents, llMemberShip, nsvScroll, tvMembership, tvWelcomeText);
    }
    // Reached only via a break. The resource name of the ID left in id goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
