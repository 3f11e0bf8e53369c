/*
 * Holds typed references to the views of the banner section row layout. inflate builds the view
 * tree and passes it to bind. bind finds the RecyclerView and the section header include, wraps
 * the header in a nested SectionHeaderBinding, and hands all of them to the private constructor.
 * Callers then reach the views through the public fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class BannerSectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView banners;

  @NonNull
  public final SectionHeaderBinding sectionTitle;

  private BannerSectionRowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView banners,
      @NonNull SectionHeaderBinding sectionTitle) {
    this.rootView = rootView;
    this.banners = banners;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerSectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent can still supply
    // layout params. Attaching happens just below when asked, so attachToParent set to true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.banner_section_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerSectionRowBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.rv_banners;
      RecyclerView banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }

      // The header include is only looked up after the RecyclerView is found, so a layout missing
      // both reports rv_banners.
      id = R.id.section_title_layout;
      View sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }
      // The nested binding is created only after both lookups succeed, so its own checks run
      // before this object exists.
      SectionHeaderBinding binding_sectionTitle = SectionHeaderBinding.bind(sectionTitle);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, even though every child was found.
      return new BannerSectionRowBinding((LinearLayout) rootView, banners, binding_sectionTitle);
    }
    // This is reached only through a break. getResourceName turns the id into a name of the form
    // package:id/rv_banners for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
