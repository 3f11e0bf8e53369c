/*
 * Shows a row of interest categories, each with a name and a Glide-loaded icon. The row at
 * selectedPosition gets a selected background. A tap only reports the adapter's categoryId and the
 * row position to InterestClickListener. The adapter never changes selectedPosition after
 * construction, so any new highlight has to come from the caller.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.ux2_0.interest.InterestCategory;

import app.log.CommonUtils2;
import app.ui.binding.InterestCategoryRowBinding;

import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestHolder> {
    Context context;
    List<InterestCategory> items;
    /**
     * A single id shared by every row, sent with each tap to tell which category group the list
     * belongs to.
     */
    int categoryId;
    /**
     * Position drawn as selected, with -1 meaning none. It is set only by the constructor.
     */
    int selectedPosition;
    private InterestClickListener listener;

    public class InterestHolder extends RecyclerView.ViewHolder {
        InterestCategoryRowBinding binding;
        public InterestHolder(@NonNull InterestCategoryRowBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }

    /**
     * Receives the group id and the tapped row position.
     */
    public interface InterestClickListener {
        void onCategorySelected(int categoryId, int position);
    }

    public InterestAdapter(Context context, List<InterestCategory> items, int categoryId, int initialSelectedPosition, InterestClickListener listener) {
        this.context = context;
        this.categoryId = categoryId;
        this.items = items;
        this.listener = listener;
        this.selectedPosition = initialSelectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull InterestHolder holder, int position) {
        InterestCategoryRowBinding binding = holder.binding;
        InterestCategory item = items.get(position);

        binding.interestCategoryName.setText(item.getName());

        // The extra -1 check keeps "no selection" from matching any row.
        if (selectedPosition == position && selectedPosition != -1) {
            binding.interestCategoryLayout.setBackgroundResource(R.drawable.bg_interest_category_item_selected);
        } else {
            binding.interestCategoryLayout.setBackgroundResource(R.drawable.bg_interest_category_item);
        }


        Glide.with(context).load(CommonUtils2.normalizeImageUrl(item.getIconImgPath())).into(binding.interestCategoryIcon);
        // The listener is called without a null check, so one must be supplied.
        binding.getRoot().setOnClickListener(view -> listener.onCategorySelected(categoryId, position));
    }

    @NonNull
    @Override
    public InterestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InterestCategoryRowBinding binding = InterestCategoryRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new InterestHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
