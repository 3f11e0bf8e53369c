/*
 * Fills the view fields of a top-category row holder from the row's inflated view when
 * constructed, and sets them back to null on unbind. Each lookup uses the resource id next to the
 * field and fails if the view is absent. The typed lookups also fail if the view is not the class
 * named, and the quoted field name goes into that failure message. The constructor sets target,
 * and unbind clears it, so a second unbind throws.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class MenuTextCategoryAdapter$TopCategoryViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder whose fields are filled in. It is null after unbind, and that is how a
     * repeated unbind is detected.
     */
    private MenuTextCategoryAdapter.TopCategoryViewHolder target;

    @UiThread
    public MenuTextCategoryAdapter$TopCategoryViewHolder_ViewBinding(MenuTextCategoryAdapter.TopCategoryViewHolder topCategoryViewHolder, View view) {
        this.target = topCategoryViewHolder;
        topCategoryViewHolder.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
        topCategoryViewHolder.newIcon = Utils.findRequiredViewAsType(view, R.id.new_icon, "field 'newIcon'", ImageView.class);
        topCategoryViewHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        topCategoryViewHolder.expandIcon = Utils.findRequiredViewAsType(view, R.id.expand_icon, "field 'expandIcon'", ImageView.class);
        // The four divider lines are looked up as plain View, so no type check is applied to them,
        // unlike the icon, title and root lookups.
        topCategoryViewHolder.topLine = Utils.findRequiredView(view, R.id.top_line, "field 'topLine'");
        topCategoryViewHolder.bottomLine = Utils.findRequiredView(view, R.id.bottom_line, "field 'bottomLine'");
        topCategoryViewHolder.verticalLineStart = Utils.findRequiredView(view, R.id.drawer_vertical_line_start, "field 'verticalLineStart'");
        topCategoryViewHolder.verticalLineEnd = Utils.findRequiredView(view, R.id.drawer_vertical_line_end, "field 'verticalLineEnd'");
        topCategoryViewHolder.rootParent = Utils.findRequiredViewAsType(view, R.id.root_parent, "field 'rootParent'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the method null target and still clear the
        // holder's fields through the local.
        MenuTextCategoryAdapter.TopCategoryViewHolder topCategoryViewHolder = this.target;
        if (topCategoryViewHolder != null) {
            this.target = null;
            topCategoryViewHolder.icon = null;
            topCategoryViewHolder.newIcon = null;
            topCategoryViewHolder.title = null;
            topCategoryViewHolder.expandIcon = null;
            topCategoryViewHolder.topLine = null;
            topCategoryViewHolder.bottomLine = null;
            topCategoryViewHolder.verticalLineStart = null;
            topCategoryViewHolder.verticalLineEnd = null;
            topCategoryViewHolder.rootParent = null;
            return;
        }
        // The constructor always stores a holder, so this is reached only when unbind runs after
        // an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
