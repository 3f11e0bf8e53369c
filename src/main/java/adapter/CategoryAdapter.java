/*
 * Fills a list of category rows, each showing an icon from a drawable resource id, a title and a
 * description taken from a CategoryItem. Rows map one to one onto the given list, with no click
 * handling and no image loading.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CategoryItemBinding;

import com.samsung.sec.android.prd.data.uiv2.CategoryItem;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    Context context;
    List<CategoryItem> items;

    public class CategoryHolder extends RecyclerView.ViewHolder {
        CategoryItemBinding binding;
        public CategoryHolder(@NonNull CategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        CategoryItemBinding binding = holder.binding;
        // Position is used directly, so it must be within the list size reported by getItemCount.
        CategoryItem item = items.get(position);

        // getIconResId is passed as a drawable resource id, so it must name a real resource or
        // setImageResource cannot show it.
        binding.iconImage.setImageResource(item.getIconResId());
        binding.titleText.setText(item.getTitle());
        binding.descriptionText.setText(item.getDescription());
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        CategoryItemBinding binding = CategoryItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CategoryHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
