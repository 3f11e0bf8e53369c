/*
 * Fills the seven view fields of a TopCategoryViewHolder from the row view given to the
 * constructor, and unbind nulls the same seven fields and drops the held target. The constructor
 * must run before unbind, and unbind works only once.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class TopLevelCategoryAdapter$TopCategoryViewHolder_ViewBinding implements Unbinder {
  private TopLevelCategoryAdapter.TopCategoryViewHolder target;

  @UiThread
  public TopLevelCategoryAdapter$TopCategoryViewHolder_ViewBinding(TopLevelCategoryAdapter.TopCategoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout lacking any of these ids throws when binding. The
    // typed lookups cast to ImageView or TextView, while the four line views stay plain View.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expandIcon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expandIcon'", ImageView.class);
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.verticalLineStart = Utils.findRequiredView(source, R.id.drawer_vertical_line_start, "field 'verticalLineStart'");
    target.verticalLineEnd = Utils.findRequiredView(source, R.id.drawer_vertical_line_end, "field 'verticalLineEnd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopLevelCategoryAdapter.TopCategoryViewHolder target = this.target;
    // Throwing on a null target stops a repeated unbind from clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.expandIcon = null;
    target.topLine = null;
    target.bottomLine = null;
    target.verticalLineStart = null;
    target.verticalLineEnd = null;
  }
}
