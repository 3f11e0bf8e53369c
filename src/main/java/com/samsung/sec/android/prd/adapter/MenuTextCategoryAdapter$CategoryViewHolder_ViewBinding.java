/*
 * Finds each sub-view of a category row by resource id under the given source view and stores it
 * in the matching field of a MenuTextCategoryAdapter.CategoryViewHolder, then clears those fields
 * again in unbind. The constructor fills the holder, and unbind releases it. The holder reference
 * is dropped by the first unbind, so each binding object serves one bind and unbind cycle.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.samsung.sec.android.prd.R;

import butterknife.internal.Utils;

public class MenuTextCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; the first unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private MenuTextCategoryAdapter.CategoryViewHolder target;

  @UiThread
  public MenuTextCategoryAdapter$CategoryViewHolder_ViewBinding(
      MenuTextCategoryAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is missing under source or
    // the view is not of the given class, so the row layout must contain all eleven ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.getIcon = Utils.findRequiredViewAsType(source, R.id.getIcon, "field 'getIcon'", ImageView.class);
    target.newIcon = Utils.findRequiredViewAsType(source, R.id.new_icon, "field 'newIcon'", ImageView.class);
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.text_badge, "field 'textBadge'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expandIcon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expandIcon'", ImageView.class);
    // The four divider lines are stored as plain View, so only their presence is checked, not
    // their type.
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.verticalLineStart = Utils.findRequiredView(source, R.id.drawer_vertical_line_start, "field 'verticalLineStart'");
    target.verticalLineEnd = Utils.findRequiredView(source, R.id.drawer_vertical_line_end, "field 'verticalLineEnd'");
    target.rootParent = Utils.findRequiredViewAsType(source, R.id.root_parent, "field 'rootParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTextCategoryAdapter.CategoryViewHolder target = this.target;
    // A second unbind fails here rather than silently nulling fields of a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if a later step failed, the binding
    // would not hold the holder.
    this.target = null;

    // Nulling every view field drops the holder's references to the row's views, so they need not
    // outlive the binding even if the holder stays reachable.
    target.icon = null;
    target.getIcon = null;
    target.newIcon = null;
    target.textBadge = null;
    target.title = null;
    target.expandIcon = null;
    target.topLine = null;
    target.bottomLine = null;
    target.verticalLineStart = null;
    target.verticalLineEnd = null;
    target.rootParent = null;
  }
}
