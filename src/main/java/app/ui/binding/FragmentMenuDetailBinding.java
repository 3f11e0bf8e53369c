/*
 * Binds the menu detail fragment's tree, including a nested membership card dialog that gets its
 * own binding. bind looks up a content layout, the dialog's root, a scroll view, a product
 * category list and a search text view by ID. For the dialog it passes the found view to
 * MembershipCardDialogBinding.bind and stores the resulting binding rather than the view. Both
 * inflate overloads end in this same bind, which throws with the name of the first ID it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class FragmentMenuDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMenuDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull MembershipCardDialogBinding membershipDialog,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView productCategoryList,
      @NonNull TextView searchText) {
    this.rootView = rootView;
   this.contentLayout = contentLayout;
   this.membershipDialog = membershipDialog;
   this.scrollView = scrollView;
   this.productCategoryList = productCategoryList;
   this.searchText = searchText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Found under ll_banner_contents, not under an ID matching the field name. Renaming that ID in
   * the layout breaks this lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the binding built from the view under membership_dialog, not the view itself.
   */
  @NonNull
  public final MembershipCardDialogBinding membershipDialog;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Found under rv_product_category. scrollView is likewise found under nsv_scroll and searchText
   * under tv_search, so the field names do not match their IDs.
   */
  @NonNull
  public final RecyclerView productCategoryList;

  @NonNull
  public final TextView searchText;

  @NonNull
  public static FragmentMenuDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The flag below decides
    // whether addView runs on it.
    View root = inflater.inflate(R.layout.fragment_menu_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_banner_contents;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.membership_dialog;
      // Taken as a plain View so the included layout can be handed to its own binding.
      View membershipDialog = ViewBindings.findChildViewById(rootView, id);
      if (membershipDialog == null) {
        break missingId;
      }
      // Runs before the last three lookups, so any exception from the nested bind propagates
      // before nsv_scroll, rv_product_category or tv_search are searched.
      MembershipCardDialogBinding binding_membershipDialog = MembershipCardDialogBinding.bind(membershipDialog);

      id = R.id.nsv_scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.rv_product_category;
      RecyclerView productCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryList == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // Receives the nested binding in place of the dialog view.
      return new FragmentMenuDetailBinding((FrameLayout) rootView, contentLayout,
          binding_membershipDialog, scrollView, productCategoryList, searchText);
    }
    // id still holds the ID whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
