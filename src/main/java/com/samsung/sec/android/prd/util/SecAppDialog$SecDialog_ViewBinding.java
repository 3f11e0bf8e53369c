/*
 * Assigns six views of the generic dialog layout to fields of the target dialog and clears them on
 * unbind; it sets no click listeners.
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

public class SecAppDialog$SecDialog_ViewBinding implements Unbinder {
  private SecAppDialog.SecDialog target;

  @UiThread
  public SecAppDialog$SecDialog_ViewBinding(SecAppDialog.SecDialog target, View source) {
    this.target = target;

    // Each lookup requires the id and checks the view's class, so a missing view or one of another
    // type fails binding before later fields are set.
    target.dialogInformation = Utils.findRequiredViewAsType(source, R.id.dialog_information, "field 'dialogInformation'", TextView.class);
    target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'dialogMessage'", TextView.class);
    target.dialogNegative = Utils.findRequiredViewAsType(source, R.id.dialog_negative, "field 'dialogNegative'", TextView.class);
    target.dialogPositive = Utils.findRequiredViewAsType(source, R.id.dialog_positive, "field 'dialogPositive'", TextView.class);
    target.dialogClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'dialogClose'", ImageView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy, clears the binding's own reference first, then nulls the six fields; a
    // second call throws because target is already null.
    SecAppDialog.SecDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogInformation = null;
    target.dialogMessage = null;
    target.dialogNegative = null;
    target.dialogPositive = null;
    target.dialogClose = null;
    target.dialogTitle = null;
  }
}
