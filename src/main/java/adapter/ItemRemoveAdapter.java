/*
 * Lists selected interest sub-categories by name, each with a delete icon. The icon removes that
 * entry from the list and then reports through a DoneCallback. The list given to the constructor
 * is the one changed, so the caller sees removals in its own list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.data.ux2_0.interest.SubInterestCategory;

import app.ui.binding.SelectedInterestRowBinding;

import java.util.List;

public class ItemRemoveAdapter extends RecyclerView.Adapter<ItemRemoveAdapter.ItemHolder> {

    Context context;
    List<SubInterestCategory> items;
    /**
     * Set through setListener; it must be set before any delete icon is tapped, because the click
     * handler calls it without a null check.
     */
    private DoneCallback listener;

    public ItemRemoveAdapter(Context context, List<SubInterestCategory> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectedInterestRowBinding binding = SelectedInterestRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        SelectedInterestRowBinding binding = holder.binding;
        SubInterestCategory item = items.get(position);
        binding.name.setText(item.getSubName());
        // Removes by the position captured when this row was bound, then calls the callback; the
        // adapter itself makes no notify call.
        binding.deleteIcon.setOnClickListener(view -> {
            items.remove(position);
            listener.onDone();
        });
    }

    public void setListener(DoneCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        SelectedInterestRowBinding binding;

        public ItemHolder(@NonNull SelectedInterestRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
