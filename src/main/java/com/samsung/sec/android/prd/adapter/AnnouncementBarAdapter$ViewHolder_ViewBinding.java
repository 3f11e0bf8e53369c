/*
 * Connects an announcement page holder to its views: the constructor looks up two required
 * TextViews in the inflated page by id and stores them in the holder, and unbind later clears both
 * fields and the saved holder reference.
 */
package com.samsung.sec.android.prd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.samsung.sec.android.prd.R;

import butterknife.internal.Utils;

public class AnnouncementBarAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public AnnouncementBarAdapter$ViewHolder_ViewBinding(AnnouncementBarAdapter.ViewHolder viewhole, View source) {
        this.target = viewhole;
        viewhole.announcementBarText = Utils.findRequiredViewAsType(source, R.id.announcement_bar, "field 'announcementBarText'", TextView.class);
        viewhole.announcementBarDetail = Utils.findRequiredViewAsType(source, R.id.announcement_bar_detail, "field 'announcementBarDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnouncementBarAdapter.ViewHolder viewhole = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently
        // passing.
        if (viewhole == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            viewhole.announcementBarText = null;
            viewhole.announcementBarDetail = null;
        }
    }

    /**
     * Holder whose fields were filled; null once unbound.
     */
    private AnnouncementBarAdapter.ViewHolder target;
}
