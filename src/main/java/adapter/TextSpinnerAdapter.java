/*
 * Backs a spinner whose closed view always shows one fixed label, while its drop-down lists titled
 * links. Tapping a drop-down row opens that item's URL directly, and nothing here records which
 * item was chosen. Each view is inflated fresh on every call; the recycled view passed in is not
 * used.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.sec.android.prd.data.uiv2.TitleUrlItem;

import app.log.CommonUtils2;
import binding.SpinnerDropDownItemBinding;
import binding.SpinnerItemBinding;

import java.util.List;

public class TextSpinnerAdapter extends BaseAdapter {

    Context context;
    List<TitleUrlItem> items;
    /**
     * Text for the closed spinner, the same whatever position is selected.
     */
    String label;

    public TextSpinnerAdapter(Context context, List<TitleUrlItem> items, String label) {
        this.context = context;
        this.items = items;
        this.label = label;
    }

    private void onItemClick(TitleUrlItem item, View v) {
        CommonUtils2.openUrl(context, item.getUrl());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View v, ViewGroup parent) {
        TitleUrlItem item = items.get(position);
        SpinnerDropDownItemBinding binding = SpinnerDropDownItemBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.text.setText(item.getTitle());
        // The tap is handled by this listener on the row root, which opens the item's URL.
        binding.getRoot().setOnClickListener(view -> onItemClick(item, view));
        return binding.getRoot();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names the same item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Position is ignored and only the fixed label is shown.
        SpinnerItemBinding binding = SpinnerItemBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.text.setText(label);
        return binding.getRoot();
    }
}
