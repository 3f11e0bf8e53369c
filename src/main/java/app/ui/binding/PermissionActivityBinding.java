/*
 * Binds a layout with a confirm button, an information container, four text views and a scroll
 * view, seven children in all, under a LinearLayout root. The one-argument inflate passes no
 * parent and no attach to the three-argument form, and both end in bind. bind resolves the
 * children in a fixed order, throws with the resource name of the first missing one, and otherwise
 * builds an instance whose final fields stay fixed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class PermissionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final LinearLayout informationLayout;

  @NonNull
  public final TextView permissionCategory2Message;

  @NonNull
  public final TextView permissionMainTitle;

  @NonNull
  public final TextView permissionMessage;

  @NonNull
  public final TextView permissionOptional;

  /**
   * A NestedScrollView from androidx core, not the platform ScrollView; the lookup is generic, so
   * the layout's element under this id must be that class or a subclass.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private PermissionActivityBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull LinearLayout informationLayout, @NonNull TextView permissionCategory2Message,
      @NonNull TextView permissionMainTitle, @NonNull TextView permissionMessage,
      @NonNull TextView permissionOptional, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.informationLayout = informationLayout;
    this.permissionCategory2Message = permissionCategory2Message;
    this.permissionMainTitle = permissionMainTitle;
    this.permissionMessage = permissionMessage;
    this.permissionOptional = permissionOptional;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params; the caller sets or adds it
   * afterwards.
   */
  @NonNull
  public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so that inflate returns the layout root; attaching, if
    // requested, is done by the addView below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_permission_2_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // Seven lookups run in order, from confirm to scroll_view; the first null one breaks out with
    // its id, so a layout missing both confirm and scroll_view reports confirm.
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.information_layout;
      LinearLayout informationLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationLayout == null) {
        break missingId;
      }

      id = R.id.permission_category2_message;
      TextView permissionCategory2Message = ViewBindings.findChildViewById(rootView, id);
      if (permissionCategory2Message == null) {
        break missingId;
      }

      id = R.id.permission_main_title;
      TextView permissionMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionMainTitle == null) {
        break missingId;
      }

      id = R.id.permission_message;
      TextView permissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionMessage == null) {
        break missingId;
      }

      id = R.id.permission_optional;
      TextView permissionOptional = ViewBindings.findChildViewById(rootView, id);
      if (permissionOptional == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all seven children are non-null; the root must be a LinearLayout or the
      // cast throws.
      return new PermissionActivityBinding((LinearLayout) rootView, confirm, informationLayout,
          permissionCategory2Message, permissionMainTitle, permissionMessage, permissionOptional,
          scrollView);
    }
    // Turns the numeric id left by the failed check into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
