/*
 * Binds the upgrade_device_row layout, a LinearLayout root, to eleven typed fields: image and name
 * views for ivMyDevice/tvMyDeviceName and ivNewDevice/tvNewDeviceName, a title, two sub texts, a
 * divider-like View, a sub-title container, and a button container with one button text. inflate
 * builds the tree, and bind looks up every ID in a fixed order. It builds the holder only when all
 * are present. A missing ID stops the lookups there and throws a NullPointerException with that
 * ID's resource name.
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

public final class UpgradeDeviceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMyDevice;

  @NonNull
  public final ImageView ivNewDevice;

  @NonNull
  public final LinearLayout llButtonContainer;

  /**
   * Typed as plain View, so only View operations are available on it without a cast.
   */
  @NonNull
  public final View subLine;

  @NonNull
  public final LinearLayout subTitleLayout;

  /**
   * A TextView, not a Button; the layout only needs a TextView under tv_button1.
   */
  @NonNull
  public final TextView tvButton1;

  @NonNull
  public final TextView tvMyDeviceName;

  @NonNull
  public final TextView tvNewDeviceName;

  @NonNull
  public final TextView tvSub1;

  @NonNull
  public final TextView tvSub2;

  @NonNull
  public final TextView tvTitle;

  private UpgradeDeviceRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMyDevice,
      @NonNull ImageView ivNewDevice, @NonNull LinearLayout llButtonContainer,
      @NonNull View subLine, @NonNull LinearLayout subTitleLayout, @NonNull TextView tvButton1,
      @NonNull TextView tvMyDeviceName, @NonNull TextView tvNewDeviceName, @NonNull TextView tvSub1,
      @NonNull TextView tvSub2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMyDevice = ivMyDevice;
    this.ivNewDevice = ivNewDevice;
    this.llButtonContainer = llButtonContainer;
    this.subLine = subLine;
    this.subTitleLayout = subTitleLayout;
    this.tvButton1 = tvButton1;
    this.tvMyDeviceName = tvMyDeviceName;
    this.tvNewDeviceName = tvNewDeviceName;
    this.tvSub1 = tvSub1;
    this.tvSub2 = tvSub2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.upgrade_device_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDeviceRowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it at the first missing view. For example, if
    // iv_my_device, iv_new_device and ll_button_container are found but sub_line is not, the
    // exception names sub_line and the seven IDs after it are never checked.
    int id;
    missingId: {
      id = R.id.iv_my_device;
      ImageView ivMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDevice == null) {
        break missingId;
      }

      id = R.id.iv_new_device;
      ImageView ivNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivNewDevice == null) {
        break missingId;
      }

      id = R.id.ll_button_container;
      LinearLayout llButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llButtonContainer == null) {
        break missingId;
      }

      id = R.id.sub_line;
      // Any View class satisfies this lookup, so only the presence of sub_line is checked, not its
      // type.
      View subLine = ViewBindings.findChildViewById(rootView, id);
      if (subLine == null) {
        break missingId;
      }

      id = R.id.sub_title_layout;
      LinearLayout subTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_button1;
      TextView tvButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tvButton1 == null) {
        break missingId;
      }

      id = R.id.tv_my_device_name;
      TextView tvMyDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_new_device_name;
      TextView tvNewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvNewDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_sub1;
      TextView tvSub1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub1 == null) {
        break missingId;
      }

      id = R.id.tv_sub2;
      TextView tvSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new UpgradeDeviceRowBinding((LinearLayout) rootView, ivMyDevice, ivNewDevice,
          llButtonContainer, subLine, subTitleLayout, tvButton1, tvMyDeviceName, tvNewDeviceName,
          tvSub1, tvSub2, tvTitle);
    }
    // getResourceName gives the readable name of the ID that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
