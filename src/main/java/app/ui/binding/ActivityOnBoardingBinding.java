/*
 * Wraps the on-boarding screen's view tree and keeps direct, typed references to its page
 * indicator, its two text views and its pager, so callers reach them without repeated lookups.
 * Both inflate overloads inflate the on-boarding layout and pass the root to bind, and a caller
 * that already holds an inflated root can call bind directly. bind finds each child by ID and
 * builds the instance only when all four are present. The references are final and set once in the
 * constructor, so each instance stays tied to the tree it was built from.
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
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.sec.android.prd.R;

import me.relex.circleindicator.CircleIndicator3;

public final class ActivityOnBoardingBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. bind casts the incoming view to ConstraintLayout, so a root of
   * any other type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleIndicator3 ciIndicator, @NonNull TextView tvGoToLogin,
      @NonNull TextView tvGoToMain, @NonNull ViewPager2 vpOnBoarding) {
    this.rootView = rootView;
   this.ciIndicator = ciIndicator;
   this.tvGoToLogin = tvGoToLogin;
   this.tvGoToMain = tvGoToMain;
   this.vpOnBoarding = vpOnBoarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final CircleIndicator3 ciIndicator;

  @NonNull
  public final TextView tvGoToLogin;

  @NonNull
  public final TextView tvGoToMain;

  @NonNull
  public final ViewPager2 vpOnBoarding;

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout attributes are resolved
    // against it, while adding it stays under the flag below. attachToParent true therefore needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // missing view in lookup order. For example, a tree lacking only tv_go_to_main passes two
    // checks, breaks at the third, and the message names that ID.
    missingId: {
      id = R.id.ci_indicator;
      CircleIndicator3 ciIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ciIndicator == null) {
        break missingId;
      }

      id = R.id.tv_go_to_login;
      TextView tvGoToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToLogin == null) {
        break missingId;
      }

      id = R.id.tv_go_to_main;
      TextView tvGoToMain = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToMain == null) {
        break missingId;
      }

      id = R.id.vp_on_boarding;
      ViewPager2 vpOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (vpOnBoarding == null) {
        break missingId;
      }

      return new ActivityOnBoardingBinding((ConstraintLayout) rootView, ciIndicator, tvGoToLogin,
          tvGoToMain, vpOnBoarding);
    }
    // Reached only through a break. getResourceName turns the numeric ID still held in id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
