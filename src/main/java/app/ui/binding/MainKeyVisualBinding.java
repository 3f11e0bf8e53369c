/*
 * Binds a key visual area with a ConstraintLayout root: a ViewPager2 for banners, a
 * MainBannerIndicator, a LinearLayout holding the indicator, and separate play and pause images.
 * inflate reads layout_main_key_visual and routes the result through bind. bind checks all five
 * children before it builds the binding. A missing child raises a NullPointerException that names
 * its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.view.MainBannerIndicator;

public final class MainKeyVisualBinding implements ViewBinding {
  /**
   * Assigned by casting the view given to bind; a root that is not a ConstraintLayout throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MainBannerIndicator bannerIndicator;

  @NonNull
  public final LinearLayout indicatorLayout;

  /**
   * Play and pause are two separate required ImageViews, found under iv_pause and iv_play, and
   * each is checked on its own.
   */
  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ViewPager2 vpMainBanners;

  private MainKeyVisualBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainBannerIndicator bannerIndicator, @NonNull LinearLayout indicatorLayout,
      @NonNull ImageView pauseButton, @NonNull ImageView playButton,
      @NonNull ViewPager2 vpMainBanners) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.indicatorLayout = indicatorLayout;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.vpMainBanners = vpMainBanners;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainKeyVisualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does that when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_main_key_visual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainKeyVisualBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A miss breaks out with id still holding the id that failed, and the lines after the block
    // use it to build the message.
    missingId: {
      id = R.id.iv_pause;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // The layout must spell this id as ll_inidicator for the lookup to succeed.
      id = R.id.ll_inidicator;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.main_banner_indicator;
      MainBannerIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      // vp_main_banners is checked last, so if it and iv_pause are both absent the error names
      // iv_pause.
      id = R.id.vp_main_banners;
      ViewPager2 vpMainBanners = ViewBindings.findChildViewById(rootView, id);
      if (vpMainBanners == null) {
        break missingId;
      }

      // The constructor takes arguments in field order, not lookup order; keep the two in step
      // when adding a child.
      return new MainKeyVisualBinding((ConstraintLayout) rootView, bannerIndicator,
          indicatorLayout, pauseButton, playButton, vpMainBanners);
    }
    // Converts the failing int id to its resource name, such as one ending in id/vp_main_banners,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
