/*
 * Wires the marketing push dialog's accept, reject and close views to its handler methods through
 * ButterKnife, then detaches them. The constructor finds each view in the source hierarchy, keeps
 * a reference to it, and sets a debouncing click listener that calls the target. unbind drops the
 * target and all three listeners, and can run only once.
 */
package com.samsung.sec.android.prd.util;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class SecAppDialog$GCSMarketingPushDialog_ViewBinding implements Unbinder {
  private SecAppDialog.GCSMarketingPushDialog target;

  private View acceptView;

  private View rejectView;

  private View closeView;

  @UiThread
  public SecAppDialog$GCSMarketingPushDialog_ViewBinding(
      SecAppDialog.GCSMarketingPushDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if source has no view with this id, and the quoted text names the
    // handler in that failure message.
    view = Utils.findRequiredView(source, R.id.push_accept, "method 'onAcceptClick'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_push_reject, "method 'onRejectClick'");
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRejectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
