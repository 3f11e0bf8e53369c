/*
 * Connects the footer holder's single title field to its TextView by id, and unbind nulls it
 * again. A second unbind throws.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class SettingAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.FooterViewHolder target;

  @UiThread
  public SettingAdapter$FooterViewHolder_ViewBinding(SettingAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if source has no view with this id or the view is not a TextView.
    target.footerTitleText = Utils.findRequiredViewAsType(source, R.id.footer_title, "field 'footerTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.FooterViewHolder target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerTitleText = null;
  }
}
