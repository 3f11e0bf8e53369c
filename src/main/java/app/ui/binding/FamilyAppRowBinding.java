/*
 * Binds a single row layout that holds an icon, a title, a description, a launch label inside its
 * own container and a top line view. inflate builds the row and passes its root to bind, which
 * resolves each child by ID and throws naming the first one that is absent, so every field of a
 * finished binding is non-null.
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

import com.samsung.sec.android.prd.R;

public final class FamilyAppRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appLaunch;

  @NonNull
  public final LinearLayout appLaunchLayout;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final View appTopLine;

  /**
   * Called only from bind, once all six lookups have succeeded; the arguments are stored
   * unchecked.
   */
  private FamilyAppRowBinding(@NonNull LinearLayout root, @NonNull TextView appDescription,
      @NonNull ImageView appIcon, @NonNull TextView appLaunch, @NonNull LinearLayout appLaunchLayout,
      @NonNull TextView appTitle, @NonNull View appTopLine) {
    this.root = root;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appLaunch = appLaunch;
    this.appLaunchLayout = appLaunchLayout;
    this.appTitle = appTitle;
    this.appTopLine = appTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FamilyAppRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the row detached and attaches it by hand afterwards; parent must be non-null
    // whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.samsung_family_app_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyAppRowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break exits with id set to the lookup that failed; if app_description and app_icon are
    // found but app_launch is not, id stays R.id.app_launch and the message names it.
    missingId: {
      id = R.id.app_description;
      TextView appDescription = ViewBindings.findChildViewById(rootView, id);
      if (appDescription == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_launch;
      TextView appLaunch = ViewBindings.findChildViewById(rootView, id);
      if (appLaunch == null) {
        break missingId;
      }

      id = R.id.app_launch_layout;
      LinearLayout appLaunchLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLaunchLayout == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.app_top_line;
      View appTopLine = ViewBindings.findChildViewById(rootView, id);
      if (appTopLine == null) {
        break missingId;
      }

      // The row's root view must be a LinearLayout, or this cast throws ClassCastException.
      return new FamilyAppRowBinding((LinearLayout) rootView, appDescription, appIcon, appLaunch,
          appLaunchLayout, appTitle, appTopLine);
    }
    // Converts the recorded numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
