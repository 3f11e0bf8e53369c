/*
 * Binds the image dialog's views from its layout: it sets three view fields on the target and
 * wires the do-not-show and close views to the target's click methods; unbind reverses both.
 */
package com.samsung.sec.android.prd.util;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.samsung.sec.android.prd.R;

public class SecAppDialog$ImageDialog_ViewBinding implements Unbinder {
  private SecAppDialog.ImageDialog target;

  private View doNotShowView;

  private View closeView;

  @UiThread
  public SecAppDialog$ImageDialog_ViewBinding(SecAppDialog.ImageDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, so the layout must contain every id used here;
    // the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.do_not_show_today, "field 'doNotShowToday' and method 'onDoNotShowButtonClick'");
    target.doNotShowToday = Utils.castView(view, R.id.do_not_show_today, "field 'doNotShowToday'", LinearLayout.class);
    doNotShowView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoNotShowButtonClick();
      }
    });
    target.dialogIndicator = Utils.findRequiredViewAsType(source, R.id.dialog_indicator, "field 'dialogIndicator'", TabLayout.class);
    target.dialogViewpager = Utils.findRequiredViewAsType(source, R.id.dialog_viewpager, "field 'dialogViewpager'", ViewPager.class);
    // The close view gets only a click handler, not a target field; it is kept here so unbind can
    // detach the handler.
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onCloseButtonClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecAppDialog.ImageDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doNotShowToday = null;
    target.dialogIndicator = null;
    target.dialogViewpager = null;

    doNotShowView.setOnClickListener(null);
    doNotShowView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
