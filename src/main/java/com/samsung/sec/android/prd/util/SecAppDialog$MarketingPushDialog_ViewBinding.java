/*
 * Wires the accept and reject views of the marketing push dialog to its click methods through
 * debounced listeners; unbind detaches both.
 */
package com.samsung.sec.android.prd.util;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class SecAppDialog$MarketingPushDialog_ViewBinding implements Unbinder {
  private SecAppDialog.MarketingPushDialog target;

  private View acceptView;

  private View rejectView;

  @UiThread
  public SecAppDialog$MarketingPushDialog_ViewBinding(SecAppDialog.MarketingPushDialog target,
      View source) {
    this.target = target;

    View view;
    // Only click methods are bound, so the target gets no view fields and unbind has none to
    // clear.
    view = Utils.findRequiredView(source, R.id.push_accept, "method 'onAcceptClick'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptClick();
      }
    });
    // Required just like the accept view; a layout without push_reject fails binding before any
    // click works.
    view = Utils.findRequiredView(source, R.id.push_reject, "method 'onRejectClick'");
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRejectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call; removing the listeners stops the views from referencing the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
  }
}
