/*
 * Fills a pager row holder's image and text fields from its row view and clears them again on
 * unbind. The constructor assigns both fields directly on the holder through typed lookups. unbind
 * nulls those fields, since no listeners are set, and throws if called twice.
 */
package com.samsung.sec.android.prd.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class SecAppDialog$ImageDialog$ViewPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SecAppDialog.ImageDialog.ViewPagerAdapter.ViewHolder target;

  @UiThread
  public SecAppDialog$ImageDialog$ViewPagerAdapter$ViewHolder_ViewBinding(
      SecAppDialog.ImageDialog.ViewPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.dialogRowImage = Utils.findRequiredViewAsType(source, R.id.dialog_viewpager_row_image, "field 'dialogRowImage'", ImageView.class);
    target.dialogRowText = Utils.findRequiredViewAsType(source, R.id.dialog_viewpager_row_text, "field 'dialogRowText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is kept so that, after this.target is nulled, the holder's fields can still
    // be cleared.
    SecAppDialog.ImageDialog.ViewPagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogRowImage = null;
    target.dialogRowText = null;
  }
}
