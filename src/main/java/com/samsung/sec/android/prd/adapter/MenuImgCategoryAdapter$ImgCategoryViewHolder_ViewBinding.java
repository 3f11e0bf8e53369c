/*
 * Connects an image-category row holder to its views: the constructor fills the holder's image,
 * title and description fields from required views found by id, and unbind clears those three
 * fields along with the saved holder.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.samsung.sec.android.prd.R;

import butterknife.internal.Utils;

public class MenuImgCategoryAdapter$ImgCategoryViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public MenuImgCategoryAdapter$ImgCategoryViewHolder_ViewBinding(MenuImgCategoryAdapter.ImgCategoryViewHolder viewHolder, View source) {
        // Kept so unbind can reach the same holder later.
        this.target = viewHolder;
        viewHolder.img = Utils.findRequiredViewAsType(source, R.id.img_category_view, "field 'img'", ImageView.class);
        viewHolder.title = Utils.findRequiredViewAsType(source, R.id.img_category_title_txt, "field 'title'", TextView.class);
        viewHolder.descSub = Utils.findRequiredViewAsType(source, R.id.img_category_content_txt, "field 'descSub'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuImgCategoryAdapter.ImgCategoryViewHolder viewHolder = this.target;
        // A null target means bindings were already cleared, so a repeated unbind throws.
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        viewHolder.img = null;
        viewHolder.title = null;
        viewHolder.descSub = null;
    }

    private MenuImgCategoryAdapter.ImgCategoryViewHolder target;
}
