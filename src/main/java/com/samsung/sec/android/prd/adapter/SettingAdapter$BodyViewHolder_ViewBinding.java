/*
 * Connects the body row holder's fields to views in an inflated layout and later disconnects them.
 * The constructor finds each view by id under source and stores it on the holder. unbind nulls the
 * same fields, so the holder no longer refers to those views. Each binding can be undone once; a
 * second unbind throws.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class SettingAdapter$BodyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null on unbind, which marks this binding as cleared.
   */
  private SettingAdapter.BodyViewHolder target;

  @UiThread
  public SettingAdapter$BodyViewHolder_ViewBinding(SettingAdapter.BodyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source's view tree by id. A missing view, or one of another class,
    // throws, and the quoted field name appears in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionText'", TextView.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'pushSwitch'", SwitchCompat.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'rightIcon'", ImageView.class);
    target.rightTextLayout = Utils.findRequiredViewAsType(source, R.id.right_text_layout, "field 'rightTextLayout'", RelativeLayout.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.businessHour = Utils.findRequiredViewAsType(source, R.id.business_hour, "field 'businessHour'", LinearLayout.class);
    target.businessHourText = Utils.findRequiredViewAsType(source, R.id.business_hour_text, "field 'businessHourText'", TextView.class);
    target.tvIsPermissionNoti = Utils.findRequiredViewAsType(source, R.id.tv_is_permission_noti, "field 'tvIsPermissionNoti'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.BodyViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    // Nulling every field bound in the constructor lets the holder outlive its views without
    // keeping them reachable.
    target.titleText = null;
    target.descriptionText = null;
    target.pushSwitch = null;
    target.rightIcon = null;
    target.rightTextLayout = null;
    target.rightText = null;
    target.businessHour = null;
    target.businessHourText = null;
    target.tvIsPermissionNoti = null;
  }
}
