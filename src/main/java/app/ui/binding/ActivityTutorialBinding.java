/*
 * Binds the activity_tutorial layout to typed fields. inflate builds the view tree and passes it
 * to bind, which looks up five required child views by ID in a fixed order and then builds the
 * holder. bind stops at the first ID it cannot find and throws a NullPointerException naming that
 * resource, so a layout that loses one of these IDs fails on the first bind rather than on later
 * field access.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.sec.android.prd.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final View skipButtonBottomView;

  @NonNull
  public final TabLayout tutorialIndicator;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTutorialBinding(@NonNull RelativeLayout rootView, @NonNull TextView nextButton,
      @NonNull TextView skipButton, @NonNull View skipButtonBottomView,
      @NonNull TabLayout tutorialIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.skipButtonBottomView = skipButtonBottomView;
    this.tutorialIndicator = tutorialIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from one and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater itself never attaches; the parent only supplies layout
    // parameters, and attaching happens below only on request. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID that was missing. For example, if
    // next_button and skip_button are found but skip_button_bottom_view is not, the message names
    // skip_button_bottom_view and the last two IDs are never checked.
    int id;
    missingId: {
      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skip_button_bottom_view;
      View skipButtonBottomView = ViewBindings.findChildViewById(rootView, id);
      if (skipButtonBottomView == null) {
        break missingId;
      }

      id = R.id.tutorial_indicator;
      TabLayout tutorialIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tutorialIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTutorialBinding((RelativeLayout) rootView, nextButton, skipButton,
          skipButtonBottomView, tutorialIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
