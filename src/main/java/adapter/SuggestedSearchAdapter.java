/*
 * Shows at most four suggested searches as RecyclerView rows, bolding the first case-insensitive
 * match of the typed keyword in each name. onCreateViewHolder inflates a row binding whose root
 * view holds the text, and onBindViewHolder fills that text and attaches a click listener. A click
 * reports the suggestion to the status callback, then sends an analytics action.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.data.ux2_0.search.SearchResponse.ResultData.SuggestedSearches.SuggestedSearch;

import app.auth.StatusCallback;
import app.log.AnalyticsTracker;
import app.ui.binding.SearchResultRowBinding;

import java.util.List;

public class SuggestedSearchAdapter extends RecyclerView.Adapter<SuggestedSearchAdapter.SuggestedSearchViewHolder> {

    Context context;
    List<SuggestedSearch> suggestions;
    String keyword;
    StatusCallback clickListener;

    public SuggestedSearchAdapter(Context context, List<SuggestedSearch> suggestions, String keyword, StatusCallback clickListener) {
        this.context = context;
        // Caps the rows at four, so 7 suggestions give 4 rows and 2 give 2; subList returns a view
        // backed by the caller's list rather than a copy.
        this.suggestions = suggestions.subList(0, Math.min(4, suggestions.size()));
        this.keyword = keyword;
        this.clickListener = clickListener;
    }

    private void onSuggestionClick(SuggestedSearch suggestion, int position, View view) {
        // The callback receives the suggestion name and its position before the analytics event is
        // sent.
        this.clickListener.onStatus(suggestion.getName(), position);

        AnalyticsTracker.createAction("Click Search")
                        .setEvar(61, "gnb search:suggested searches:" + suggestion.getName() + ":" + suggestion.getCategory() + ":keyword:" + keyword)
                        .send();
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestedSearchViewHolder holder, int position) {
        SuggestedSearch suggestion = suggestions.get(position);

        String name = suggestion.getName();
        // Highlighting is skipped for a null or empty keyword and when the name lacks it, so such
        // rows get plain text.
        if (keyword != null && !keyword.isEmpty() && name.toLowerCase().contains(keyword.toLowerCase())) {
            SpannableStringBuilder span = new SpannableStringBuilder(name);
            // The index comes from lowercased copies but is applied to the original name; for "Red
            // Buds" and keyword "bud" it is 4, so characters 4 to 7 become bold.
            int index = name.toLowerCase().indexOf(keyword.toLowerCase());
            span.setSpan(new StyleSpan(Typeface.BOLD),
                    index,
                    index + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.binding.getRoot().setText(span);
        } else {
            holder.binding.getRoot().setText(name);
        }

        // The lambda keeps the position from bind time, which is what the click reports.
        holder.binding.getRoot().setOnClickListener(v -> this.onSuggestionClick(suggestion, position, v));
    }

    @NonNull
    @Override
    public SuggestedSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchResultRowBinding binding = SearchResultRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new SuggestedSearchViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public class SuggestedSearchViewHolder extends RecyclerView.ViewHolder {
        SearchResultRowBinding binding;

        public SuggestedSearchViewHolder(@NonNull SearchResultRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
