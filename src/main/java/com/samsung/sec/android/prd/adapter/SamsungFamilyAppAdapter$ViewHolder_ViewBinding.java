/*
 * Fills the app row holder's view fields and routes taps on the launch layout to the holder's
 * OnClick through a debouncing listener. unbind reverses both steps: it nulls the fields and
 * detaches the listener. It throws if called again, because target is already null.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.sec.android.prd.R;

public class SamsungFamilyAppAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SamsungFamilyAppAdapter.ViewHolder target;
    /**
     * The holder has no field for this view, so it is kept here only so unbind can remove its
     * click listener.
     */
    private View launchLayout;

    @UiThread
    public SamsungFamilyAppAdapter$ViewHolder_ViewBinding(final SamsungFamilyAppAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.appIcon = Utils.findRequiredViewAsType(view, R.id.app_icon, "field 'appIcon'", ImageView.class);
        viewHolder.appTitle = Utils.findRequiredViewAsType(view, R.id.app_title, "field 'appTitle'", TextView.class);
        viewHolder.appDescription = Utils.findRequiredViewAsType(view, R.id.app_description, "field 'appDescription'", TextView.class);
        viewHolder.appLaunch = Utils.findRequiredViewAsType(view, R.id.app_launch, "field 'appLaunch'", TextView.class);
        viewHolder.appTopLine = Utils.findRequiredView(view, R.id.app_top_line, "field 'appTopLine'");
        // The description names the handler method, so a missing layout id reports which binding
        // failed.
        View findRequiredView = Utils.findRequiredView(view, R.id.app_launch_layout, "method 'OnClick'");
        this.launchLayout = findRequiredView;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // rapid double tap reaches OnClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                viewHolder.OnClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SamsungFamilyAppAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.appIcon = null;
            viewHolder.appTitle = null;
            viewHolder.appDescription = null;
            viewHolder.appLaunch = null;
            viewHolder.appTopLine = null;
            // Removing the listener before dropping the reference stops later taps from calling
            // OnClick on a holder whose fields are now null.
            this.launchLayout.setOnClickListener(null);
            this.launchLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
