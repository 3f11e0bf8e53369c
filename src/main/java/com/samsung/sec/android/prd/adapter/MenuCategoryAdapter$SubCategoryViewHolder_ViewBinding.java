/*
 * Looks up the expanded sub-category LinearLayout in a sub-category row's view by id through
 * ButterKnife's required-view lookup.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.samsung.sec.android.prd.R;

import butterknife.internal.Utils;

public class MenuCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public MenuCategoryAdapter$SubCategoryViewHolder_ViewBinding(MenuCategoryAdapter$SubCategoryViewHolder viewHolder, View source) {
        // Fails with IllegalStateException naming field 'expandedCategoryView' if the id is
        // missing or the view is not a LinearLayout.
        LinearLayout expandedCategoryView = Utils.findRequiredViewAsType(source, R.id.expanded_sub_category_view, "field 'expandedCategoryView'", LinearLayout.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
