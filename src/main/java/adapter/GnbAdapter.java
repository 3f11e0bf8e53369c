/*
 * Builds the menu rows of a navigation list. A row whose GnbMenu has sub entries gets an arrow and
 * folds its sub menu open or shut when tapped, while any other row opens its link or a category
 * screen. Open rows are remembered by adapter position in expandedPositions, which onGnbClick
 * changes and onBindViewHolder reads back, so a recycled row shows the right state. Each tap on a
 * top-level row also sends an analytics action.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.ux2_0.gnb.GnbMenu;
import com.samsung.sec.android.prd.data.ux2_0.gnb.SubGnbMenu;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.ui.binding.GnbTextCategoryRowBinding;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GnbAdapter extends RecyclerView.Adapter<GnbAdapter.GnbHolder> {
    Context context;
    List<GnbMenu> items;
    /**
     * Adapter positions of rows whose sub menu is open. It is keyed by position, not by item, so
     * it stays correct only while items keep their order.
     */
    private final Set<Integer> expandedPositions = new HashSet<>();

    public class GnbHolder extends RecyclerView.ViewHolder {
        GnbTextCategoryRowBinding binding;
        public GnbHolder(@NonNull GnbTextCategoryRowBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }
    public GnbAdapter(Context context, List<GnbMenu> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public GnbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GnbTextCategoryRowBinding binding = GnbTextCategoryRowBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new GnbHolder(binding);
    }

    /**
     * isLink is true when the menu has a non-empty sub list. Then the tap toggles the row, and
     * otherwise it navigates.
     */
    private void onGnbClick(GnbMenu item, boolean isLink, int position, GnbTextCategoryRowBinding binding, View view) {
        // Sends the English name, or an empty string when it is null, in both props so the action
        // is never sent with a null value.
        AnalyticsTracker.createAction("click_GNB")
                .setProp(7, item.getEnName() == null? "" : item.getEnName())
                .setProp(11, item.getEnName() != null ? item.getEnName() : "")
                .send();
        if (isLink) {
            float rotation;
            if (expandedPositions.contains(position)) {
                expandedPositions.remove(position);
                binding.subMenuLayout.setVisibility(View.GONE);
                binding.bottomDivideLine.setVisibility(View.VISIBLE);
                rotation = 0f;
            } else {
                expandedPositions.add(position);
                binding.subMenuLayout.setVisibility(View.VISIBLE);
                binding.bottomDivideLine.setVisibility(View.GONE);
                rotation = -180f;
            }

            // The arrow eases to -180° when opening and back to 0° when closing over 300 ms. -180°
            // looks the same as the 180° set in onBindViewHolder.
            binding.arrowIcon.animate()
                    .rotation(rotation)
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {

            // Link type "10" opens a category screen in the hosting activity rather than a URL.
            // The cast needs the adapter's context to be a NativeMainActivity.
            if (item.getLinkType().equals("10")) {
                ((NativeMainActivity)context).showMenuCategory(item);
                return;
            }
            CommonUtils2.openUrl(context, item.getLinkUrl());
        }
    }

    private void onGnbSubClick(SubGnbMenu subItem, View view) {

        CommonUtils2.openUrl(context, subItem.getLinkUrl());
    }

    @Override
    public void onBindViewHolder(@NonNull GnbHolder holder, int position) {
        GnbTextCategoryRowBinding binding = holder.binding;
        GnbMenu item = items.get(position);

        final boolean isLink = item.getSubGnbMenuList() != null && !item.getSubGnbMenuList().isEmpty();

        binding.categoryText.setText(item.getName());
        binding.arrowIcon.setVisibility(isLink ? View.VISIBLE : View.GONE);

        boolean isExpanded = expandedPositions.contains(position);
        // Sets the arrow and sub menu state at once, without animation, so a recycled view matches
        // expandedPositions.
        binding.arrowIcon.setRotation(isExpanded ? 180f : 0f);
        binding.subMenuLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // The lambda captures this bind's item, position and binding, which onGnbClick uses to
        // toggle the right row.
        binding.getRoot().setOnClickListener(v -> onGnbClick(item, isLink, position, binding, v));

        if (isLink) {
            // Builds one TextView in code per sub entry: 14dp text, 14dp top and 11dp bottom
            // padding, black, in the given font. Each one opens its own link URL.
            for (SubGnbMenu subItem : item.getSubGnbMenuList()) {
                TextView subView = new TextView(context);
                subView.setTypeface(ResourcesCompat.getFont(context, R.font.samsung_one_korean_400));
                subView.setText(subItem.getName());
                subView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                subView.setPadding(0, CommonUtils2.dpToPxInt(context, 14), 0, CommonUtils2.dpToPxInt(context, 11));
                subView.setTextColor(ContextCompat.getColor(context, io.selvedex.sdk.R.color.black));
                subView.setOnClickListener(v -> onGnbSubClick(subItem, v));
                binding.subMenuLayout.addView(subView);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
