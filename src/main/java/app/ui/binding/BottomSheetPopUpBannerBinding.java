/*
 * Holds typed references to the views of the pop-up banner bottom sheet layout, including its
 * pager, indicator, close icon and the row for not showing again for 7 days. inflate builds the
 * tree from R.layout.bottom_sheet_pop_up_banner and hands it to bind. bind resolves eight ids in a
 * fixed order and stops at the first one that is absent. A binding is returned only when all eight
 * views were found, and each field is then set from a found view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.view.PopUpIndicator;

public final class BottomSheetPopUpBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PopUpIndicator indicator;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout noShow7DaysLayout;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView goToDetail;

  @NonNull
  public final TextView noShow7DaysText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The constructor is private, so bind is the only path that creates an instance, and it passes
   * only views it has checked.
   */
  private BottomSheetPopUpBannerBinding(@NonNull LinearLayout rootView,
      @NonNull PopUpIndicator indicator, @NonNull ImageView closeIcon,
      @NonNull LinearLayout noShow7DaysLayout, @NonNull TextView badge, @NonNull TextView goToDetail,
      @NonNull TextView noShow7DaysText, @NonNull TextView title, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.closeIcon = closeIcon;
    this.noShow7DaysLayout = noShow7DaysLayout;
    this.badge = badge;
    this.goToDetail = goToDetail;
    this.noShow7DaysText = noShow7DaysText;
    this.title = title;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPopUpBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Attaching is done
    // separately below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_pop_up_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPopUpBannerBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // The lookups run in this order. If several views are absent, only the first in this order
      // is named in the exception; for example, missing both iv_close and vp_pager reports
      // iv_close.
      id = R.id.indicator;
      PopUpIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ll_no_show_7days;
      LinearLayout noShow7DaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (noShow7DaysLayout == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tv_go_to_detail;
      TextView goToDetail = ViewBindings.findChildViewById(rootView, id);
      if (goToDetail == null) {
        break missingId;
      }

      id = R.id.tv_no_show_7days;
      TextView noShow7DaysText = ViewBindings.findChildViewById(rootView, id);
      if (noShow7DaysText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The lookup returns the view with a ViewPager2 type, so a view with this id that is not a
      // ViewPager2 fails with ClassCastException rather than the missing-view message.
      id = R.id.vp_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException after every lookup has already passed.
      return new BottomSheetPopUpBannerBinding((LinearLayout) rootView, indicator, closeIcon,
          noShow7DaysLayout, badge, goToDetail, noShow7DaysText, title, pager);
    }
    // getResourceName gives a name of the form package:id/tv_badge, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
