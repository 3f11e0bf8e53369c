/*
 * Binds the views of a sub-category row into a MenuTextCategoryAdapter.SubCategoryViewHolder by
 * looking each one up by id under the source view, and clears them on unbind. Binding happens once
 * in the constructor. The first unbind releases the holder, and any later call throws.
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

public class MenuTextCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the bindings as
   * already cleared.
   */
  private MenuTextCategoryAdapter.SubCategoryViewHolder target;

  @UiThread
  public MenuTextCategoryAdapter$SubCategoryViewHolder_ViewBinding(
      MenuTextCategoryAdapter.SubCategoryViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all nine ids with matching view
    // classes, or construction throws with the quoted field name.
    target.img = Utils.findRequiredViewAsType(source, R.id.text_sub_level_category_row_img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_sub_level_category_row_title, "field 'title'", TextView.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.text_sub_level_category_row_desc_layout, "field 'descLayout'", LinearLayout.class);
    // The description area has two parallel numbered sets, each a round text plus an underline
    // layout with its own text, bound from separate ids.
    target.textRound1 = Utils.findRequiredViewAsType(source, R.id.text_round1, "field 'textRound1'", TextView.class);
    target.layoutUnderline1 = Utils.findRequiredViewAsType(source, R.id.layout_underline1, "field 'layoutUnderline1'", LinearLayout.class);
    target.textUnderline1 = Utils.findRequiredViewAsType(source, R.id.text_underline1, "field 'textUnderline1'", TextView.class);
    target.textRound2 = Utils.findRequiredViewAsType(source, R.id.text_round2, "field 'textRound2'", TextView.class);
    target.layoutUnderline2 = Utils.findRequiredViewAsType(source, R.id.layout_underline2, "field 'layoutUnderline2'", LinearLayout.class);
    target.textUnderline2 = Utils.findRequiredViewAsType(source, R.id.text_underline2, "field 'textUnderline2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTextCategoryAdapter.SubCategoryViewHolder target = this.target;
    // Calling unbind twice throws here instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the holder keeps no references to the row's
    // views after unbind.
    target.img = null;
    target.title = null;
    target.descLayout = null;
    target.textRound1 = null;
    target.layoutUnderline1 = null;
    target.textUnderline1 = null;
    target.textRound2 = null;
    target.layoutUnderline2 = null;
    target.textUnderline2 = null;
  }
}
