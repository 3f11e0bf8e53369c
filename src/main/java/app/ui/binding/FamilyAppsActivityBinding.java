/*
 * Wraps one inflated activity layout and keeps direct references to its ten required child views,
 * so callers use fields instead of repeated id lookups. Both inflate overloads inflate the layout
 * and pass its root to bind. bind resolves each child by id in a fixed order, stops at the first
 * one that is absent and throws with that id's resource name. The constructor is private, so every
 * instance comes from a bind call in which all ten lookups succeeded, and its final fields are set
 * once and never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class FamilyAppsActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so a layout whose top
   * element is another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public child fields below are filled only by bind, each from the id looked up for it
   * there; a field's name and its id's name do not always match.
   */
  @NonNull
  public final ConstraintLayout appDownloadDialogRootLayout;

  @NonNull
  public final ImageView appDownloadDimCloseButton;

  @NonNull
  public final ConstraintLayout appDownloadDimLayout;

  @NonNull
  public final ImageView appDownloadGalaxy;

  @NonNull
  public final ImageView appDownloadGoogle;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout familyAppsHeader;

  @NonNull
  public final RecyclerView familyAppsList;

  @NonNull
  public final TextView familyAppsTitle;

  /**
   * Private so that only bind can build an instance, after every child lookup has returned a view;
   * the arguments follow the field order.
   */
  private FamilyAppsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout appDownloadDialogRootLayout,
      @NonNull ImageView appDownloadDimCloseButton,
      @NonNull ConstraintLayout appDownloadDimLayout, @NonNull ImageView appDownloadGalaxy,
      @NonNull ImageView appDownloadGoogle, @NonNull ImageButton closeButton,
      @NonNull TextView dialogTitle, @NonNull RelativeLayout familyAppsHeader,
      @NonNull RecyclerView familyAppsList, @NonNull TextView familyAppsTitle) {
    this.rootView = rootView;
    this.appDownloadDialogRootLayout = appDownloadDialogRootLayout;
    this.appDownloadDimCloseButton = appDownloadDimCloseButton;
    this.appDownloadDimLayout = appDownloadDimLayout;
    this.appDownloadGalaxy = appDownloadGalaxy;
    this.appDownloadGoogle = appDownloadGoogle;
    this.closeButton = closeButton;
    this.dialogTitle = dialogTitle;
    this.familyAppsHeader = familyAppsHeader;
    this.familyAppsList = familyAppsList;
    this.familyAppsTitle = familyAppsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout params from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FamilyAppsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyAppsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params suited to
    // the parent without adding the view, and it makes inflate return the layout's own root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_samsungfamily, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only if every required child is present. Otherwise it throws NullPointerException
   * naming the first missing id in lookup order: if both the header and the list are absent, the
   * header's name is reported because it is checked first.
   */
  @NonNull
  public static FamilyAppsActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // Every failed check breaks out of this labeled block and skips the return, so all failures
    // share the one throw below, with id still holding the last id tried.
    missingId: {
      id = R.id.app_download_dialog_root_layout;
      ConstraintLayout appDownloadDialogRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadDialogRootLayout == null) {
        break missingId;
      }

      id = R.id.app_download_dim_close_btn;
      ImageView appDownloadDimCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadDimCloseButton == null) {
        break missingId;
      }

      id = R.id.app_download_dim_layout;
      ConstraintLayout appDownloadDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadDimLayout == null) {
        break missingId;
      }

      id = R.id.app_download_galuxy;
      ImageView appDownloadGalaxy = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadGalaxy == null) {
        break missingId;
      }

      id = R.id.app_download_google;
      ImageView appDownloadGoogle = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadGoogle == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.samsung_family_apps_header;
      RelativeLayout familyAppsHeader = ViewBindings.findChildViewById(rootView, id);
      if (familyAppsHeader == null) {
        break missingId;
      }

      id = R.id.samsung_family_apps_list;
      RecyclerView familyAppsList = ViewBindings.findChildViewById(rootView, id);
      if (familyAppsList == null) {
        break missingId;
      }

      id = R.id.samsung_family_apps_title;
      TextView familyAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (familyAppsTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups have returned non-null views.
      return new FamilyAppsActivityBinding((RelativeLayout) rootView, appDownloadDialogRootLayout, appDownloadDimCloseButton, appDownloadDimLayout, appDownloadGalaxy, appDownloadGoogle, closeButton, dialogTitle, familyAppsHeader, familyAppsList, familyAppsTitle);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message shows the
    // missing entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
