/*
 * Lists up to four popular search keywords as tappable rows. A tap first passes the keyword and
 * its position to the StatusCallback, then sends a search analytics action naming the keyword.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AnalyticsTracker;
import app.ui.binding.SearchPopularKeywordRowBinding;
import app.auth.StatusCallback;

import java.util.List;

public class PopularKeywordAdapter extends RecyclerView.Adapter<PopularKeywordAdapter.PopularKeywordHolder> {
    Context context;
    List<String> items;
    StatusCallback clickListener;

    public class PopularKeywordHolder extends RecyclerView.ViewHolder {
        SearchPopularKeywordRowBinding binding;
        public PopularKeywordHolder(@NonNull SearchPopularKeywordRowBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }

    public PopularKeywordAdapter(Context context, List<String> items, StatusCallback listener) {
        this.context = context;
        // Keeps at most the first 4 keywords, e.g. 6 in gives 4 rows and 2 in gives 2. subList
        // returns a view backed by the given list.
        this.items = items.subList(0, Math.min(4, items.size()));
        this.clickListener = listener;
    }

    private void onKeywordClick(String keyword, int position, View view) {
        // The callback runs before the analytics action is sent.
        clickListener.onStatus(keyword, position);
        AnalyticsTracker.createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:popular keywords:" + keyword)
                .send();
    }

    @Override
    public void onBindViewHolder(@NonNull PopularKeywordHolder holder, int position) {
        SearchPopularKeywordRowBinding binding = holder.binding;
        // Guards the lookup so a position beyond the list leaves the row unbound instead of
        // throwing.
        if (position < items.size()) {
            String item = items.get(position);
            binding.keywordText.setText(item);
            binding.getRoot().setOnClickListener(view -> onKeywordClick(item, position, view));
        }
    }

    @NonNull
    @Override
    public PopularKeywordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchPopularKeywordRowBinding binding = SearchPopularKeywordRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new PopularKeywordHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
