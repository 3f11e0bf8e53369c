/*
 * Connects the header holder's single title field to its TextView by id, and unbind nulls it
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

public class SettingAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.HeaderViewHolder target;

  @UiThread
  public SettingAdapter$HeaderViewHolder_ViewBinding(SettingAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing under source or the view is not a TextView.
    target.headerTitleText = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.HeaderViewHolder target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitleText = null;
  }
}
