/*
 * Shows up to four recent search keywords, each with a delete icon. Tapping a keyword reports it
 * as selected. Deleting sends analytics, tells the listener either that one item was removed or,
 * for the last one, that history is cleared, and then drops it from the shown list and rebinds
 * every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.history.SearchHistory;
import app.log.AnalyticsTracker;
import app.ui.binding.SearchRecentKeywordRowBinding;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryHolder> {
    Context context;
    List<SearchHistory> items;
    /**
     * Called on select, remove and clear. No null check is made.
     */
    SearchHistoryListener listener;

    public class SearchHistoryHolder extends RecyclerView.ViewHolder {
        SearchRecentKeywordRowBinding binding;
        public SearchHistoryHolder(@NonNull SearchRecentKeywordRowBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }

    public interface SearchHistoryListener {
        void onHistoryRemoved(SearchHistory item);
        void onHistoryCleared();
        void onHistorySelected(SearchHistory item);
    }

    public SearchHistoryAdapter(Context context, List<SearchHistory> items, SearchHistoryListener listener) {
        this.context = context;
        // Keeps at most 4 entries. subList gives a view, so the remove in the delete handler goes
        // through to the caller's list.
        this.items = items.subList(0, Math.min(4, items.size()));
        this.listener = listener;
    }

    private void onHistoryClick(int position, View view) {
        listener.onHistorySelected(items.get(position));
        AnalyticsTracker.createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:search history:" + items.get(position).getKeyword())
                .send();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, int position) {
        holder.binding.keywordText.setText(items.get(position).getKeyword());

        // The keyword is read for analytics and for the listener before the item is removed. After
        // the remove it would point to another entry.
        holder.binding.ivDelete.setOnClickListener(view -> {
            AnalyticsTracker.createAction("Click Search")
                    .setEvent(11)
                    .setEvar(61, "gnb search:search history:keyword delete:" + items.get(position).getKeyword())
                    .send();
            // Deleting the only remaining entry reports a full clear rather than a single removal.
            if (items.size() == 1) {
                listener.onHistoryCleared();
            } else {
                listener.onHistoryRemoved(items.get(position));
            }
            items.remove(position);
            // A full refresh rebinds every row, so each click lambda picks up its shifted position
            // after the removal.
            notifyDataSetChanged();
        });
        holder.binding.keywordText.setOnClickListener(view -> onHistoryClick(position, view));
    }

    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchRecentKeywordRowBinding binding = SearchRecentKeywordRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new SearchHistoryHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
