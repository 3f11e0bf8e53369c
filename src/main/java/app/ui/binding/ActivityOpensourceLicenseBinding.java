/*
 * Holds typed references to the open-source licence screen's views, which are one close button and
 * eight text views under a LinearLayout root. The inflate overloads inflate the licence layout and
 * hand the root to bind. bind finds each child by ID in a fixed order and either returns a new
 * instance holding all nine or throws on the first one that is absent. Instances share no state;
 * each keeps only the references of the tree it was bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class ActivityOpensourceLicenseBinding implements ViewBinding {
  /**
   * Returned as is by getRoot. bind casts the passed view to LinearLayout before it is stored
   * here, so a root of any other type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  private ActivityOpensourceLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView androidSupportLibraryUrl, @NonNull TextView apache2Text,
      @NonNull TextView clauseBsdLicenseText, @NonNull ImageButton closeButton,
      @NonNull TextView eclipsePublicLicenseText, @NonNull TextView hamcrestCoreLicenseLinkAddress,
      @NonNull TextView junitLicenseUrl, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
   this.androidSupportLibraryUrl = androidSupportLibraryUrl;
   this.apache2Text = apache2Text;
   this.clauseBsdLicenseText = clauseBsdLicenseText;
   this.closeButton = closeButton;
   this.eclipsePublicLicenseText = eclipsePublicLicenseText;
   this.hamcrestCoreLicenseLinkAddress = hamcrestCoreLicenseLinkAddress;
   this.junitLicenseUrl = junitLicenseUrl;
   this.textView = textView;
   this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final TextView androidSupportLibraryUrl;

  @NonNull
  public final TextView apache2Text;

  @NonNull
  public final TextView clauseBsdLicenseText;

  /**
   * The only ImageButton in this binding; every other child is taken as a TextView. If the layout
   * puts a view of another type under close_button, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView eclipsePublicLicenseText;

  @NonNull
  public final TextView hamcrestCoreLicenseLinkAddress;

  @NonNull
  public final TextView junitLicenseUrl;

  /**
   * Named after the layout IDs textView and textView2 as they stand. Both are required like the
   * other children.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public static ActivityOpensourceLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpensourceLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the flag below, which
    // calls addView on parent and so needs a non-null one.
    View root = inflater.inflate(R.layout.activity_opensource_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpensourceLicenseBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order. id is reassigned before each search, so after a break
    // it still holds the ID that came back null and no later view is searched.
    missingId: {
      id = R.id.android_support_library_url;
      TextView androidSupportLibraryUrl = ViewBindings.findChildViewById(rootView, id);
      if (androidSupportLibraryUrl == null) {
        break missingId;
      }

      id = R.id.apache_2_text;
      TextView apache2Text = ViewBindings.findChildViewById(rootView, id);
      if (apache2Text == null) {
        break missingId;
      }

      id = R.id.clause_bsd_license_text;
      TextView clauseBsdLicenseText = ViewBindings.findChildViewById(rootView, id);
      if (clauseBsdLicenseText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.eclipse_public_license_text;
      TextView eclipsePublicLicenseText = ViewBindings.findChildViewById(rootView, id);
      if (eclipsePublicLicenseText == null) {
        break missingId;
      }

      id = R.id.hamcrest_core_license_link_address;
      TextView hamcrestCoreLicenseLinkAddress = ViewBindings.findChildViewById(rootView, id);
      if (hamcrestCoreLicenseLinkAddress == null) {
        break missingId;
      }

      id = R.id.junit_license_url;
      TextView junitLicenseUrl = ViewBindings.findChildViewById(rootView, id);
      if (junitLicenseUrl == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, which keeps the NonNull contract on
      // every field.
      return new ActivityOpensourceLicenseBinding((LinearLayout) rootView, androidSupportLibraryUrl,
          apache2Text, clauseBsdLicenseText, closeButton, eclipsePublicLicenseText,
          hamcrestCoreLicenseLinkAddress, junitLicenseUrl, textView, textView2);
    }
    // For example, when only junit_license_url is absent, the seventh check breaks and this
    // message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
