/*
 * Binds a category row's icon ImageView, found by id through ButterKnife's required-view lookup,
 * which raises IllegalStateException naming field 'icon' when the view is missing.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.samsung.sec.android.prd.R;

import butterknife.internal.Utils;

public class MenuCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public MenuCategoryAdapter$CategoryViewHolder_ViewBinding(MenuCategoryAdapter$CategoryViewHolder viewHolder, View source) {
        ImageView icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
