/*
 * Shows interest categories as a paged list of rows, each row holding up to pageSize categories in
 * a nested grid. Tapping a category in a row reports its row and index back through
 * updateSelection, which records the choice and rebinds the affected rows. Only the selected row
 * expands a panel of chips for that category's subcategories. Toggling a chip adds to or removes
 * from the shared selectedItems list, matching entries by gnbMenuNo, and then calls the
 * DoneCallback.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.ux2_0.interest.InterestCategory;
import com.samsung.sec.android.prd.data.ux2_0.interest.SubInterestCategory;

import java.util.List;

import app.banner.GridSpacingDecoration;
import app.log.AnalyticsTracker;
import app.ui.binding.InterestCategoryGroupRowBinding;

public class InterestCategoryAdapter extends RecyclerView.Adapter<InterestCategoryAdapter.CategoryViewHolder> {
    /**
     * The full category list, which getItemCount and onBindViewHolder slice into pages of
     * pageSize.
     */
    List<InterestCategory> categories;
    /**
     * Shared selection list, modified in place by chip toggles, so the caller sees every change.
     */
    List<SubInterestCategory> selectedItems;
    int pageSize;
    Context context;
    /**
     * Row whose chip panel is expanded; -1 means no row is expanded.
     */
    int selectedPosition = -1;
    /**
     * Index within the selected row's page of the category whose chips are shown.
     */
    int selectedItemPosition = -1;
    private DoneCallback listener;

    public InterestCategoryAdapter(Context context, List<InterestCategory> categories, List<SubInterestCategory> selectedItems, int pageSize) {
        this.context = context;
        this.categories = categories;
        this.selectedItems = selectedItems;
        this.pageSize = pageSize;
    }

    /**
     * Rebuilds the chip group from scratch, so chips from a previous bind never remain.
     */
    private void renderChips(ViewGroup chipGroup, List<SubInterestCategory> items) {
        chipGroup.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < items.size(); i++) {

            SubInterestCategory subCategory = items.get(i);

            Chip chip = (Chip) inflater.inflate(R.layout.interest_chip, chipGroup, false);
            chip.setText(subCategory.getSubName());
            chip.setCheckable(true);
            chip.setCloseIconVisible(false);
            chipGroup.addView(chip);

            // The check state is set before the listener is attached, so rendering a chip never
            // triggers onChipChecked or changes selectedItems.
            chip.setChecked(false);

            boolean checked = false;
            // A chip is checked if any selected entry has the same gnbMenuNo, not the same object.
            for (int j = selectedItems.size() - 1; j > -1; j--) {
                if (selectedItems.get(j).getGnbMenuNo() == subCategory.getGnbMenuNo()) {
                    chip.setChecked(true);
                    checked = true;
                }
            }

            chip.setTextAppearance(checked ? R.style.Chip_BoldText : R.style.Chip_NormalText);

            chip.setOnCheckedChangeListener((buttonView, isChecked) -> this.onChipChecked(subCategory, buttonView, isChecked));
        }
    }

    /**
     * setListener must be called before a chip is toggled, since this always calls
     * listener.onDone.
     */
    private void onChipChecked(SubInterestCategory subCategory, CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextAppearance(isChecked ? R.style.Chip_BoldText : R.style.Chip_NormalText);

        if (isChecked) {
            AnalyticsTracker.createAction("click_cta")
                            .setEvar(26, "app:onboarding:choose your interest category:" + subCategory.getSubName())
                            .send();

            selectedItems.add(subCategory);
        } else {
            // Runs backwards so that removing an entry does not shift the entries still to be
            // checked; every entry with a matching gnbMenuNo is removed.
            for (int i = selectedItems.size() - 1; i > -1; i--) {
                if (selectedItems.get(i).getGnbMenuNo() == subCategory.getGnbMenuNo())
                    selectedItems.remove(i);
            }
        }
        listener.onDone();
    }

    /**
     * For example, with row 0 expanded on index 0, tapping index 2 in row 1 rebinds row 0, which
     * collapses, and row 1, which opens on index 2. Repeating the same tap rebinds nothing.
     */
    private void updateSelection(int outerPosition, int innerPosition) {
        int oldSelectedPosition = selectedPosition;

        if (oldSelectedPosition != outerPosition || selectedItemPosition != innerPosition) {
            selectedPosition = outerPosition;
            selectedItemPosition = innerPosition;
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Clears the expanded row and rebinds only that row, which hides its panel.
     */
    private void collapseCategory(View v) {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = -1;
        selectedItemPosition = 1;
        notifyItemChanged(oldSelectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // Ceiling division: with 7 categories and pageSize 3, this gives (7 + 2) / 3 = 3 rows.
        if (categories.isEmpty())
            return 0;
        return (categories.size() + pageSize - 1) / pageSize;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        InterestCategoryGroupRowBinding binding = holder.binding;
        // Row 2 in that example takes indices 6 up to min(9, 7), so it gets one category.
        List<InterestCategory> items = categories.subList(position * pageSize, Math.min(position * pageSize + pageSize, categories.size()));

        for (int i = 0; i < binding.rvSubLists.getItemDecorationCount(); i++) {
            binding.rvSubLists.removeItemDecorationAt(0);
        }
        binding.rvSubLists.setItemAnimator(null);
        binding.rvSubLists.addItemDecoration(new GridSpacingDecoration(context.getResources().getDimensionPixelSize(R.dimen.interest_category_item_space), pageSize));
        // The inner adapter gets a highlighted index only in the selected row and passes taps back
        // to updateSelection.
        binding.rvSubLists.setAdapter(new InterestAdapter(context, items, position, position == selectedPosition ? selectedItemPosition : -1, (newOuterPosition, newInnerPosition) -> {
            this.updateSelection(newOuterPosition, newInnerPosition);
                }));

        binding.ivArrowUp.setOnClickListener(v -> this.collapseCategory(v));

        if (position == selectedPosition) {
            binding.llIntrestGroup.setVisibility(View.VISIBLE);
            renderChips(binding.cgIntrestGroup, items.get(selectedItemPosition).getSubInterestCategoryList());
            binding.tvCategoryName.setText(items.get(selectedItemPosition).getName());
        } else {
            binding.llIntrestGroup.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InterestCategoryGroupRowBinding binding = InterestCategoryGroupRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CategoryViewHolder(binding);
    }

    public void setListener(DoneCallback listener) {
        this.listener = listener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        InterestCategoryGroupRowBinding binding;
        public CategoryViewHolder(@NonNull InterestCategoryGroupRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
