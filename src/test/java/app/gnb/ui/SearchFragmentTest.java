/*
 * Opens NativeMainActivity's search screen and checks it against the shop search API and the
 * Room-backed search_history table. The first test checks popular keywords, then the suggestions
 * and related products that typed text produces, the metrics call, and the no-result text. The
 * second submits three queries, checks each launched VIEW URL and the stored recent keywords, and
 * deletes one from the history list. await, offMain and calls are inherited from WebTestBase.
 */
package app.gnb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.history.SearchHistory;
import app.ui.binding.ActivitySearchBinding;
import app.webbridge.WebTestBase;

/** A9: the search tab of NativeMainActivity against the search API of the shop stand-in and Room's search_history. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends WebTestBase {
    private NativeMainActivity activity;

    private ActivitySearchBinding openSearch() throws Exception {
        activity = Robolectric.buildActivity(NativeMainActivity.class).setup().get();
        activity.openSearch();
        // The fragment is attached asynchronously, so the test waits until fl_fragment holds a
        // SearchFragment before reading its binding.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof SearchFragment);
        return ((SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).binding;
    }

    /** The row the list shows at a position (bound as the RecyclerView binds it). */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of the position's view type is created and bound each call, so the result
        // does not depend on which rows the list has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static List<String> recentKeywords() {
        // The DAO is read through offMain, away from the main thread, where Room refuses queries
        // by default.
        return offMain(() -> AppConstants.AppState.MAIN_DATA_SOURCE.getSearchHistoryDao().getAll()).stream()
                .map(SearchHistory::getKeyword).collect(Collectors.toList());
    }

    @Test
    public void popularKeywordsShowAndTypingShowsSuggestionsAndRelatedProducts() throws Exception {
        ActivitySearchBinding search = openSearch();
        await(() -> search.popularKeywordsList.getAdapter() != null);
        // The server's popular list has four keywords, the first being "galaxy s".
        assertEquals(4, search.popularKeywordsList.getAdapter().getItemCount());
        assertEquals("galaxy s", text(row(search.popularKeywordsList, 0).findViewById(R.id.tv_keyword)));

        // Setting the text starts the search; the related products adapter only appears once
        // results arrive, so the test waits on it.
        activity.binding.etSearch.setText("Book");
        await(() -> search.relatedProductsList.getAdapter() != null);
        assertEquals(View.VISIBLE, search.suggestProductsLayout.getVisibility());
        assertEquals(View.VISIBLE, search.relatedProductsLayout.getVisibility());
        assertEquals(2, search.suggestResultsList.getAdapter().getItemCount());
        assertEquals("galaxy book pro", text(row(search.suggestResultsList, 1)));
        assertEquals("Galaxy Book", text(row(search.relatedProductsList, 0).findViewById(R.id.tv_product_name)));
        // The price is shown with thousands separators and the 원 suffix, as in 1,790,000원.
        assertEquals("1,790,000원", text(row(search.relatedProductsList, 0).findViewById(R.id.tv_price)));
        assertEquals("Galaxy Book campus week", text(row(search.relatedProductsList, 1).findViewById(R.id.tv_product_name)));
        // Showing results also reports to the metrics endpoint; calls counts the server's hits on
        // that path.
        await(() -> calls("/aisearch/api/metrics") > 0);

        activity.binding.etSearch.setText("zzz");
        // A query with no matches must switch on noSearchResultText.
        await(() -> search.noSearchResultText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchingOpensTheResultAndKeepsRecentKeywordsNewestFirstOnceEachAndDeleteRemovesOne() throws Exception {
        ActivitySearchBinding search = openSearch();
        // "galaxy book" is searched twice to show that a repeat is stored once and moved to the
        // front.
        for (String query : new String[]{"galaxy book", "buds", "galaxy book"}) {
            activity.binding.etSearch.setText(query);
            activity.binding.ivSearchIcon.performClick();
            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, result.getAction());
            // Spaces become %20, so "galaxy book" yields searchvalue=galaxy%20book.
            assertEquals("https://store.example/aisearch?searchvalue=" + query.replace(" ", "%20"), result.getDataString());
            // Waits until the newest stored keyword is the query just submitted.
            await(() -> !recentKeywords().isEmpty() && recentKeywords().get(0).equals(query));
            // A short pause keeps successive saves apart in time, which the newest-first order
            // depends on.
            Thread.sleep(5);
        }
        // After the three searches, the list is "galaxy book" once, then "buds".
        assertEquals(Arrays.asList("galaxy book", "buds"), recentKeywords());

        // Emptying the search field shows the history list instead of suggestions.
        activity.binding.etSearch.setText("");
        assertEquals(View.VISIBLE, search.searchHistoryLayout.getVisibility());
        assertEquals("galaxy book", text(row(search.searchHistoryList, 0).findViewById(R.id.tv_keyword)));
        // Row 1 is "buds"; its delete icon must remove only that keyword.
        row(search.searchHistoryList, 1).findViewById(R.id.iv_delete).performClick();
        await(() -> recentKeywords().equals(Arrays.asList("galaxy book")));
    }
}
