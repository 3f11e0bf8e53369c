/*
 * Attaches the holder's expandedCategoryView field to the required LinearLayout found in the
 * source view, and unbind later nulls that field and drops the held target.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class TopLevelCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
  private TopLevelCategoryAdapter.SubCategoryViewHolder target;

  @UiThread
  public TopLevelCategoryAdapter$SubCategoryViewHolder_ViewBinding(TopLevelCategoryAdapter.SubCategoryViewHolder target,
      View source) {
    this.target = target;

    target.expandedCategoryView = Utils.findRequiredViewAsType(source, R.id.expanded_sub_category_view, "field 'expandedCategoryView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopLevelCategoryAdapter.SubCategoryViewHolder target = this.target;
    // Clearing target before the field makes a second unbind throw here, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandedCategoryView = null;
  }
}
