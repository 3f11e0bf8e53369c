package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.samsung.sec.android.prd.R;

import binding.ViewUtils;

public class MenuTextCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private MenuTextCategoryAdapter.CategoryViewHolder target;

  @UiThread
  public MenuTextCategoryAdapter$CategoryViewHolder_ViewBinding(
      MenuTextCategoryAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.icon = ViewUtils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.getIcon = ViewUtils.findRequiredViewAsType(source, R.id.getIcon, "field 'getIcon'", ImageView.class);
    target.newIcon = ViewUtils.findRequiredViewAsType(source, R.id.new_icon, "field 'newIcon'", ImageView.class);
    target.textBadge = ViewUtils.findRequiredViewAsType(source, R.id.text_badge, "field 'textBadge'", TextView.class);
    target.title = ViewUtils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expandIcon = ViewUtils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expandIcon'", ImageView.class);
    target.topLine = ViewUtils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.bottomLine = ViewUtils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.verticalLineStart = ViewUtils.findRequiredView(source, R.id.drawer_vertical_line_start, "field 'verticalLineStart'");
    target.verticalLineEnd = ViewUtils.findRequiredView(source, R.id.drawer_vertical_line_end, "field 'verticalLineEnd'");
    target.rootParent = ViewUtils.findRequiredViewAsType(source, R.id.root_parent, "field 'rootParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTextCategoryAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
