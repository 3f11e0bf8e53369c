/*
 * Shows a list of app entries in a RecyclerView, each row with an icon loaded by Glide from a URL
 * prefix plus the item's icon path, a title, a description and a launch button. Binding checks
 * whether each entry's package is installed and labels the button open or install with a matching
 * style. A click on the row's launch layout logs which label the button shows, then reports the
 * row's adapter position to the IntCallback given at construction. The list is kept by reference,
 * so the adapter reflects changes the caller makes to it.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.AppInfoData;

import app.auth.GlideApp;
import app.auth.IntCallback;

import app.log.CommonUtils2;

import app.ui.binding.FamilyAppRowBinding;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private List<AppInfoData> items;
    private Context context;
    private IntCallback listener;

    class AppViewHolder extends RecyclerView.ViewHolder {
        FamilyAppRowBinding binding;

        public AppViewHolder(FamilyAppRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Set once per holder, so at click time it reads whatever text the most recent bind
            // left in the views.
            binding.appLaunchLayout.setOnClickListener(view -> handleClick(binding, view));
        }

        private void handleClick(FamilyAppRowBinding binding, View v) {
            if (listener != null) {
                // Log whether the button currently offers "open" or "install"
                if (binding.appLaunch.getText().toString().equals(context.getResources().getString(R.string.open))) {
                    CommonUtils2.logLinkClick("samsung_app", binding.appTitle.getText().toString() + "}:{open");
                } else if (binding.appLaunch.getText().toString().equals(context.getResources().getString(R.string.install))) {
                    CommonUtils2.logLinkClick("samsung_app", binding.appTitle.getText().toString() + "}:{install");
                }
                // The position is read at click time and is RecyclerView.NO_POSITION (-1) if the
                // holder is no longer bound to an item.
                listener.onValue(getBindingAdapterPosition());
            }
        }
    }

    public AppListAdapter(Context context, List<AppInfoData> items, IntCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(FamilyAppRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppInfoData item = items.get(position);
        // Only the first row shows the top line; setting GONE otherwise matters because holders
        // are recycled between positions.
        if (position == 0) {
            holder.binding.appTopLine.setVisibility(View.VISIBLE);
        } else {
            holder.binding.appTopLine.setVisibility(View.GONE);
        }

        GlideApp.with(context)
                .load(AppConstants.URL_PREFIX_2 + item.getAppIcnImgPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.binding.appIcon);

        String appTitle = item.getAppNm();
        String appDesc = item.getAppDesc();
        String appPkg = item.getPkgNm();

        // Null or empty fields skip setText, so the view keeps the text it already held.
        if (!TextUtils.isEmpty(appTitle)) {
            holder.binding.appTitle.setText(appTitle);
        }

        if (!TextUtils.isEmpty(appDesc)) {
            holder.binding.appDescription.setText(appDesc);
        }

        // The label set here is what handleClick compares against to choose the log entry; with no
        // package name the button is left as it was.
        if (!TextUtils.isEmpty(appPkg)) {
            // A package not found on the device gets the filled install style with white text; an
            // installed one gets the outlined open style with black text.
            if (!CommonUtils2.isPackageInstalled(context, appPkg)) {
                holder.binding.appLaunch.setText(context.getResources().getString(R.string.install));
                holder.binding.appLaunch.setBackgroundResource(R.drawable.round_border_black);
                holder.binding.appLaunch.setTextColor(ContextCompat.getColor(context, io.selvedex.sdk.R.color.white));
            } else {
                holder.binding.appLaunch.setText(context.getResources().getString(R.string.open));
                holder.binding.appLaunch.setBackgroundResource(R.drawable.round_border_black_line_push_more);
                holder.binding.appLaunch.setTextColor(ContextCompat.getColor(context, io.selvedex.sdk.R.color.black));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count follows additions or removals the caller
        // makes.
        return items.size();
    }
}
