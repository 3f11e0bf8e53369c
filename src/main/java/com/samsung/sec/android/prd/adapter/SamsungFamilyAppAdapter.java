/*
 * Shows one RecyclerView row per AppInfoData in the given list, with an icon loaded by Glide, a
 * title, a description and an install-or-open button. The button label depends on whether the
 * item's package is installed. The holder's click handler reads that label back to choose which
 * event to log, then passes the row position to the listener. The list is stored as given rather
 * than copied, so changes the caller makes appear only after the adapter is notified.
 */
package com.samsung.sec.android.prd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.AppInfoData;
import app.log.CommonUtils2;

import common.AppClickListener;
import app.auth.GlideApp;

import java.util.List;

public class SamsungFamilyAppAdapter extends RecyclerView.Adapter<SamsungFamilyAppAdapter.ViewHolder> {

    private Context context;
    private List<AppInfoData> items;
    /**
     * This may be null, and then taps on the launch layout do nothing at all, including no
     * logging.
     */
    private AppClickListener listener;

    public SamsungFamilyAppAdapter(Context context, List<AppInfoData> items, AppClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final AppInfoData currentItem = items.get(position);

        // Only position 0 shows the top divider. With three rows, rows 1 and 2 hide it, and GONE
        // also removes its space.
        if (position == 0) {
            holder.appTopLine.setVisibility(View.VISIBLE);
        } else {
            holder.appTopLine.setVisibility(View.GONE);
        }

        GlideApp.with(context)
        .load(AppConstants.URL_PREFIX_2 + currentItem.getAppIcnImgPath())
        .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide apply its normal handling, setting
                // the loaded drawable, or the failure result, into the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        })
        .into(holder.appIcon);

        String titleStr = currentItem.getAppNm();
        String descriptionStr = currentItem.getAppDesc();
        String packageStr = currentItem.getPkgNm();

        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the view's
        // current text unchanged.
        if (!TextUtils.isEmpty(titleStr)) {
            holder.appTitle.setText(titleStr);
        }

        if (!TextUtils.isEmpty(descriptionStr)) {
            holder.appDescription.setText(descriptionStr);
        }

        // With no package name, the button keeps whatever text, background and color it already
        // had.
        if (!TextUtils.isEmpty(packageStr)) {
            // The label set here is the exact text that OnClick later compares against the same
            // string resources.
            if (!CommonUtils2.isPackageInstalled(context, packageStr)) {
                holder.appLaunch.setText(context.getResources().getString(R.string.install));
                holder.appLaunch.setBackgroundResource(R.drawable.round_border_black);
                holder.appLaunch.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.appLaunch.setText(context.getResources().getString(R.string.open));
                holder.appLaunch.setBackgroundResource(R.drawable.round_border_black_line_push_more);
                holder.appLaunch.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.samsung_family_app_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This is an inner, non-static class so OnClick can reach the adapter's context and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_icon)
        ImageView appIcon;
        @BindView(R.id.app_title)
        TextView appTitle;
        @BindView(R.id.app_description)
        TextView appDescription;
        @BindView(R.id.app_launch)
        TextView appLaunch;
        @BindView(R.id.app_top_line)
        View appTopLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding fills the annotated fields and attaches the click listener on the launch
            // layout that calls OnClick.
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        public void OnClick() {
            if (listener != null) {
                // If the label matches neither the open nor the install string, nothing is logged,
                // but the listener still receives the click.
                if(appLaunch.getText().toString().equals(context.getResources().getString(R.string.open))) {
                    CommonUtils2.logLinkClick("samsung_app", appTitle.getText().toString() + "}:{open");
                } else if(appLaunch.getText().toString().equals(context.getResources().getString(R.string.install))) {
                    CommonUtils2.logLinkClick("samsung_app", appTitle.getText().toString() + "}:{install");
                }
                // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or
                // updated; the value is passed on unchanged.
                listener.onAppClick(getAdapterPosition());
            }
        }

    }
}
