/*
 * Binds the offer fragment's tree under a LinearLayout root: an app bar with a collapsing toolbar,
 * a banner area with a pager and its indicator, and two lists. bind checks each child by ID and
 * throws on the first required one that is absent. The CoordinatorLayout under cl_root is the
 * exception: it is bound even when the lookup returns null, and it is the only Nullable field.
 * Callers must null-check clRoot before using it, while every other field is non-null once an
 * instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.view.OfferRtbIndicator;

public final class FragmentOfferBinding implements ViewBinding {
  /**
   * bind casts the incoming view to LinearLayout before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  private FragmentOfferBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout ablAppbar,
      @Nullable CoordinatorLayout clRoot, @NonNull ConstraintLayout clRtbBanners,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout01,
      @NonNull OfferRtbIndicator rtbBannerIndicator, @NonNull RecyclerView rvBanners,
      @NonNull RecyclerView rvOfferCategory, @NonNull ViewPager2 vpRtbBanners) {
    this.rootView = rootView;
   this.ablAppbar = ablAppbar;
   this.clRoot = clRoot;
   this.clRtbBanners = clRtbBanners;
   this.collapsingToolbarLayout01 = collapsingToolbarLayout01;
   this.rtbBannerIndicator = rtbBannerIndicator;
   this.rvBanners = rvBanners;
   this.rvOfferCategory = rvOfferCategory;
   this.vpRtbBanners = vpRtbBanners;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final AppBarLayout ablAppbar;

  /**
   * Null when the bound tree has no view under cl_root. A miss here does not stop binding.
   */
  @Nullable
  public final CoordinatorLayout clRoot;

  @NonNull
  public final ConstraintLayout clRtbBanners;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout01;

  /**
   * A project view class. If a view of another type sits under rtb_banner_indicator, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OfferRtbIndicator rtbBannerIndicator;

  @NonNull
  public final RecyclerView rvBanners;

  @NonNull
  public final RecyclerView rvOfferCategory;

  @NonNull
  public final ViewPager2 vpRtbBanners;

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. attachToParent true calls addView on it, so it
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order. id always holds the ID being searched, so the message after a
      // break names the required view that was missing.
      id = R.id.abl_appbar;
      AppBarLayout ablAppbar = ViewBindings.findChildViewById(rootView, id);
      if (ablAppbar == null) {
        break missingId;
      }

      // Optional: only present in some layout variants
      id = R.id.cl_root;
      // No null check follows, and id is overwritten by the next lookup, so a missing cl_root
      // never appears in the exception message.
      CoordinatorLayout clRoot = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_rtb_banners;
      ConstraintLayout clRtbBanners = ViewBindings.findChildViewById(rootView, id);
      if (clRtbBanners == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout01;
      CollapsingToolbarLayout collapsingToolbarLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout01 == null) {
        break missingId;
      }

      id = R.id.rtb_banner_indicator;
      OfferRtbIndicator rtbBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rtbBannerIndicator == null) {
        break missingId;
      }

      id = R.id.rv_banners;
      RecyclerView rvBanners = ViewBindings.findChildViewById(rootView, id);
      if (rvBanners == null) {
        break missingId;
      }

      id = R.id.rv_offer_category;
      RecyclerView rvOfferCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvOfferCategory == null) {
        break missingId;
      }

      id = R.id.vp_rtb_banners;
      ViewPager2 vpRtbBanners = ViewBindings.findChildViewById(rootView, id);
      if (vpRtbBanners == null) {
        break missingId;
      }

      // clRoot may be null here and is stored as is. Every other argument passed the checks above.
      return new FragmentOfferBinding((LinearLayout) rootView, ablAppbar, clRoot, clRtbBanners,
          collapsingToolbarLayout01, rtbBannerIndicator, rvBanners, rvOfferCategory, vpRtbBanners);
    }
    // Reached only after a break on one of the seven required lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
