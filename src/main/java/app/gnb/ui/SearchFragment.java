/*
 * Drives a search screen whose layout follows the text in the host activity's search field. When
 * that text is empty it shows stored history, popular keywords fetched once per view, and
 * recommended products. When text is present, onQueryChanged sends an immediate suggestion request
 * and schedules a second one 500 ms later, and onSearchResponse picks one of three layouts: basic,
 * empty or existing result. History lives in a shared DAO: inserts and deletes run on new threads,
 * while the read in setupHistoryList blocks its caller until it finishes. Keyword and product
 * clicks post feedback to a tracking endpoint, and most then open a search-result URL through
 * CommonUtils2.openUrl.
 */
package app.gnb.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.ux2_0.display.BundleResponse;
import com.samsung.sec.android.prd.data.ux2_0.display.RecommendProduct;
import com.samsung.sec.android.prd.data.ux2_0.search.PopularSearchResponse;
import com.samsung.sec.android.prd.data.ux2_0.search.SearchPageQuery;
import com.samsung.sec.android.prd.data.ux2_0.search.SearchResponse;
import com.samsung.sec.android.prd.data.ux2_0.search.SearchTrackingQuery;

import adapter.PopularKeywordAdapter;
import adapter.RecommendedProductAdapter;
import adapter.RelatedProductAdapter;
import adapter.SearchHistoryAdapter;
import adapter.SuggestedSearchAdapter;

import app.history.SearchHistory;

import app.log.CommonUtils2;
import app.log.AnalyticsTracker;
import app.log.InsiderEventBridge;
import app.log.RecyclerHelper;
import app.log.SecLog;

import app.banner.GridSpacingDecoration;

import app.ui.binding.ActivitySearchBinding;

import app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.android.volley.toolbox.HttpHeaderParser;
import http.StringRequest;
import app.account.VolleyQueueManager;

/**
 * Acts as the history adapter's listener, so row actions come back through onHistorySelected,
 * onHistoryRemoved and onHistoryCleared.
 */
public class SearchFragment extends BaseFragment<ActivitySearchBinding> implements SearchHistoryAdapter.SearchHistoryListener {

    /**
     * Bound to the main looper, so one handler both debounces typing and hands work from
     * background threads back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The delayed query scheduled by the last onQueryChanged call, kept so the next text change
     * can remove it before it runs.
     */
    private Runnable pendingSearch;
    /**
     * The most recent suggestion request, reassigned by every requestSuggestions call.
     * onQueryChanged cancels it so a reply for stale text is not delivered over newer results.
     */
    StringRequest request;
    public SearchFragment() {
        super(ActivitySearchBinding::inflate);
    }




    /**
     * Deletes all history on a new thread, then posts the redraw to the main handler. The getView
     * check skips the redraw if the view was destroyed while the delete ran, because showBasicView
     * touches binding and requireActivity.
     */
    private void refreshData() {
        new Thread(() -> {
            clearSearchHistoryData();
            handler.post(() -> {
                if (getView() != null) showBasicView();
            });
        }).start();

    }

    /**
     * Runs 500 ms after the last text change; the "N" flag marks this settled request apart from
     * the immediate "Y" request sent while typing.
     */
    private void onDelayedQuery(CharSequence sequence) {
        requestSuggestions(sequence.toString(), "N");
    }

    /**
     * Bound to the clear-all control; it records an analytics action, then wipes the whole history
     * through refreshData.
     */
    private void onSearchClick(View v) {
        AnalyticsTracker.createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:search history:all delete")
                .send();
        refreshData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the history list on every resume, so inserts or deletes finished by background
        // threads show when the user returns.
        setupHistoryList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recommendations and popular keywords are requested once per view creation; their replies
        // arrive later and can change which layouts are visible at that moment.
        observeRecommendations();
        loadPopularKeywords();

        binding.clearAllText.setOnClickListener(this::onSearchClick);
        // ignoreTouch returns true, so every touch reaching the root view is consumed and is not
        // passed to views layered beneath it.
        view.setOnTouchListener(SearchFragment::ignoreTouch);

        // The cast requires the host to be NativeMainActivity; any other host activity throws
        // ClassCastException here.
        if (getActivity() != null) ((NativeMainActivity) getActivity()).setFabList(null);


    }

    /**
     * An empty body is ignored and the current layout stays. Any exception, including a null
     * nested section that makes a getter chain throw, is logged and shows the empty state.
     */
    private void onSearchResponse(String search,String response){
                SecLog.logDebug("searchByKeyword response.toString() : " + response.toString());
                if (!response.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        SearchResponse searchResponse = gson.fromJson(response, SearchResponse.class);
                        if (searchResponse != null) {
                            List<SearchResponse.ResultData.SuggestedSearches.SuggestedSearch> searches = searchResponse.getResultData().getSuggestedSearches().getResults();
                            if (searches != null && !searches.isEmpty()) {
                                // The related-product count picks the lower panel: above zero
                                // shows the related grid, zero keeps the recommendations visible.
                                showExistingResult(searchResponse.getResultData().getRelatedProducts().getCount());
                                showRelatedKeywords(searches, search);
                                showResultProducts(searchResponse.getResultData().getRelatedProducts(), search);
                            } else {
                                showEmptyResult();
                            }
                            // Sent whether or not suggestions were found, so a zero count is
                            // reported too.
                            SearchPageQuery searchPageQuery = new SearchPageQuery(searchResponse.getResultData().getSuggestedSearches().getCount());
                            sendMetrix(searchPageQuery);
                        }
                    } catch (Exception e) {
                        SecLog.logException(e);
                        showEmptyResult();
                    }
                }

    }

    /**
     * A failed or error-status request shows as no results; Volley does not deliver cancelled
     * requests, so superseded queries never reach here.
     */
    private void onSearchError (VolleyError error){
                SecLog.logDebug("searchByKeyword error.toString() : " + error.toString());
                showEmptyResult();
    }


    @Override
    public void onHistorySelected(SearchHistory item) {
        // Running the search also inserts a new history entry with the current time through
        // saveSearchEntry.
        navigateToSearchResult(item.getKeyword());

    }

    @Override
    public void onHistoryRemoved(SearchHistory item) {
        // Deletes only this entry on a new thread; the list on screen is not rebuilt here and
        // reflects the change on the next setupHistoryList call.
        new Thread(() -> saveHistoryItem(item)).start();

    }

    @Override
    public void onHistoryCleared() {
        // Same path as the clear-all control, but without its analytics action.
        refreshData();

    }

    /**
     * Runs on the calling thread; refreshData calls it from a worker thread.
     */
    private static void clearSearchHistoryData() {
        AppConstants.AppState.MAIN_DATA_SOURCE.getSearchHistoryDao().deleteAll();
    }

    /**
     * Popular-keyword click: the typed-text value is sent empty, and the position is 1-based, so
     * the first keyword (position 0) is reported as "1".
     */
    private void onSuggestionClick(String query, int position) {
        postFeedback(new SearchTrackingQuery(
                "",
                "PS",
                query,
                Integer.toString(position + 1)
        ));
        navigateToSearchResult(query);
    }


    /**
     * Unlike popular-keyword clicks, this feedback carries the text currently in the host's search
     * field as its first value.
     */
    private void onSuggestedClick(String query, int position) {
        SearchTrackingQuery feedback = new SearchTrackingQuery(
                ((NativeMainActivity)
                requireActivity()).binding.etSearch.getText().toString(),
                "SS",
                query,
                Integer.toString(position + 1)
        );
        postFeedback(feedback);
        navigateToSearchResult(query);
    }

    /**
     * Related-product click: posts feedback only; this method opens no page.
     */
    private void onRecommendedClick(String query, int position) {
        SearchTrackingQuery feedback = new SearchTrackingQuery(
                ((NativeMainActivity) requireActivity()).binding
                        .etSearch.getText().toString(),
                "RP",
                query,
                Integer.toString(position + 1)
        );
        postFeedback(feedback);
    }

    /**
     * Sends the tracking query as the single form field feedbackParam on the shared queue; the
     * outcome is only logged, so a failed post does not affect the screen.
     */
    private void postFeedback(SearchTrackingQuery feedback) {
        SecLog.logDebug("feedBackApi : " + feedback.toQueryString());
        VolleyQueueManager.getInstance(requireContext()).getRequestQueue().add(new StringRequest(
                Request.Method.POST,
                AppConstants.API_FEEDBACK_BY_KEWORD_CLICK,
                SearchFragment::logFeedbackSuccess,
                SearchFragment::logFeedbackError
        ) {
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                // Declares form encoding to match the key-value pairs that getParams supplies for
                // the POST.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;

            }


            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("feedbackParam", feedback.toQueryString());

                return params;

            }

        });
    }
    private static void logFeedbackSuccess(String response) {
        SecLog.logDebug("API_FEEDBACK_BY_SUGGESTED_SEARCH response.toString() : " + response.toString());
    }

    private static void logFeedbackError(VolleyError error) {
        SecLog.logDebug("API_FEEDBACK_BY_SUGGESTED_SEARCH error.toString() : " + error.toString());
    }
    /**
     * Requests popular keywords with fixed client, country and store fields; the reply goes to
     * onPopularKeywordsResponse and errors are only logged.
     */
    private void loadPopularKeywords() {
        VolleyQueueManager.getInstance(requireContext()).getRequestQueue().add(new StringRequest(
                Request.Method.POST,
                AppConstants.API_POPULAR_SEARCH,
                this::onPopularKeywordsResponse,
                SearchFragment::onPopularKeywordsError

        ) {


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;

            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("clientCode", "b2c");
                params.put("countryCode", "sec");
                params.put("storeID", "1");
                params.put("baseURL", "");

                return params;

            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes the body as UTF-8 whatever charset the headers name, so non-ASCII
                    // keywords come through; any failure becomes a ParseError for the error
                    // listener.
                    var result = new String(response.data, "UTF-8");
                    // parseCacheHeaders builds the cache entry from the server's caching headers,
                    // so the queue's cache can follow them.
                    return  Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    private void onPopularKeywordsResponse(String response) {
        SecLog.logDebug("getPopularKeywords response.toString() : " + response);
        // An empty body is ignored and parse failures are only logged, so whatever popular list
        // was shown before stays.
        if (!response.isEmpty()) {
            try {
                Gson gson = new Gson();

                PopularSearchResponse searchResponse = gson.fromJson(response, PopularSearchResponse.class);
                if (searchResponse != null) {
                    // showSuggestions checks the nested result set itself before using it.
                    showSuggestions(searchResponse);

                    InsiderEventBridge.mapToStringArray(searchResponse.getPopularSearchResults().getResultSet(), String::toString);
                }
            } catch (Exception e) {
                SecLog.logException(e);
            }
        }
    }

    private static void onPopularKeywordsError(VolleyError error) {
        SecLog.logDebug("getPopularKeywords error.toString() : " + error.toString());
    }

    private static void logMetrixSuccess(String response) {
        SecLog.logDebug("API_METRIX_BY_GET_SUCCESS response.toString() : " + response.toString());
    }

    private static void logMetrixError(VolleyError error) {
        SecLog.logDebug("API_METRIX_BY_GET_SUCCESS error.toString() : " + error.toString());
    }

    /**
     * Reports search-page metrics as the single form field metricsParam; success and failure are
     * only logged.
     */
    private void sendMetrix(SearchPageQuery pageQuery) {
        SecLog.logDebug("metrixApi : " + pageQuery.toQueryString());
        VolleyQueueManager.getInstance(requireContext()).getRequestQueue().add(new StringRequest(
                Request.Method.POST,
                AppConstants.API_METRIX_BY_GET_SUCCESS,
                SearchFragment::logMetrixSuccess,
                SearchFragment::logMetrixError
        ) {
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;

            }


            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("metricsParam", pageQuery.toQueryString());

                return params;

            }

        });
    }

    private void observeRecommendations() {
        // The reply comes back through onDisplayResponse.
        CommonUtils2.fetchRecommendProducts(this::onDisplayResponse);
    }

    private void onDisplayResponse(String response) {

        // A null reply is ignored, and products are shown only when the parsed response reports
        // bundles.
        if (response != null) {
            Gson gson = new Gson();

            BundleResponse r = gson.fromJson(response,BundleResponse.class);

            if (r != null && r.hasBundles()) {
                showRecommendedProducts(r.getProducts(), r.getRequestId());

            }
        }
    }

    /**
     * Saves the query on a new thread, then builds the result address from a fixed base with an
     * aisearch path segment and the query as searchvalue. Uri.Builder percent-encodes the value,
     * so "a b" becomes "a%20b". The fallback in the catch block concatenates the raw query without
     * encoding.
     */
    public void navigateToSearchResult(String query) {
        SecLog.logDebug("gotoSearchResult : " + query);
        try {
            new Thread(() -> saveSearchEntry(query)).start();
            String uriTemplate = "https://store.example/";
            Uri baseUri = Uri.parse(uriTemplate);
            Uri.Builder uriBuilder = baseUri.buildUpon().appendPath("aisearch").appendQueryParameter("searchvalue", query);
            Uri resultUri = uriBuilder.build();
            CommonUtils2.openUrl(requireContext(), resultUri.toString());
        } catch (Exception e) {
            SecLog.logException(e);
            CommonUtils2.openUrl(requireContext(), "https://store.example/aisearch/?searchvalue=" + query);
        }
    }
    /**
     * Reads the whole history on a single-thread executor but blocks on future.get, so the caller
     * waits until the read ends. It returns true only for a non-empty list. Any exception or
     * interruption yields false, and the previous adapter is left in place.
     */
    private boolean setupHistoryList() {

        List<SearchHistory> histories;

        ExecutorService executor = Executors.newSingleThreadExecutor();

        Callable<List<SearchHistory>> backgroundTask = SearchFragment::loadHistoryItems;

        Future<List<SearchHistory>> future = executor.submit(backgroundTask);

        try {

            histories = future.get();


        } catch (Exception e) {

            histories = null;

        }

        if (histories != null && !histories.isEmpty()) {
            // Passing the fragment as listener routes row actions to onHistorySelected,
            // onHistoryRemoved and onHistoryCleared.
            binding.searchHistoryList.setAdapter(new SearchHistoryAdapter(requireContext(), histories, SearchFragment.this));
            return true;
        }

        return false;
    }



    private static List<SearchHistory> loadHistoryItems(){
        return AppConstants.AppState.MAIN_DATA_SOURCE.getSearchHistoryDao().getAll();
    }

    public void onQueryChanged(CharSequence query) {
        try {
            if (pendingSearch != null) {
                handler.removeCallbacks(pendingSearch);
            }
            if (request != null) {
                request.cancel();
            }
            // Empty text returns to the basic view and clears old suggestions with an empty
            // adapter.
            if (query.toString().isEmpty()) {
                showBasicView();
                showRelatedKeywords(new ArrayList<>(), "");
            } else {
                // Example: typing "ab" quickly, "a" sends a "Y" request and schedules an "N" one.
                // Then "b", within 500 ms, removes that runnable, cancels the "a" request, sends
                // "b" with "Y" and schedules "b" with "N". Only a 500 ms pause lets an "N" request
                // go out.
                requestSuggestions(query.toString(), "Y");
                // Captures this change's text, so the delayed request uses the query as it was
                // when scheduled.
                pendingSearch = () -> onDelayedQuery(query);
                handler.postDelayed(pendingSearch, 500);
            }


        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * The isAdded guard matters because requireContext throws once the fragment is detached, which
     * the delayed runnable can outlive. Empty queries send nothing. The field is assigned as the
     * request is queued, so the latest request, typed or settled, is the one the next change
     * cancels.
     */
    private void requestSuggestions(String query, String isTyping) {

        if (!isAdded()) return;
        RequestQueue queue = VolleyQueueManager.getInstance(requireContext()).getRequestQueue();

        if (!query.isEmpty())

            queue.add(

                    request = new StringRequest(

                            Request.Method.POST,

                            AppConstants.API_SUGGEST_SEARCH,

                            (response) -> onSearchResponse(query, response),

                            this::onSearchError

                    ) {


                        @Override
                        public Map<String, String> getHeaders() {

                            Map<String, String> headers = new HashMap<>();

                            headers.put("Content-Type", "application/x-www-form-urlencoded");

                            return headers;

                        }

                        @Override
                        public Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();

                            params.put("clientCode", "b2c");
                            params.put("countryCode", "sec");
                            params.put("storeID", "1");
                            // Forwards the caller's "Y" or "N" flag unchanged.
                            params.put("isTyping", isTyping);
                            params.put("query", query);

                            return params;

                        }

                        @Override
                        protected Response<String> parseNetworkResponse(NetworkResponse response) {
                            try {
                                var result = new String(response.data, "UTF-8");
                                return  Response.success(result,
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                return Response.error(new ParseError(e));
                            }
                        }
                    });
    }



    /**
     * Fills the popular list only when the result set is present and non-empty. It also calls
     * showBasicView, so this reply switches the screen to the basic layout whenever it arrives.
     */
    private void showSuggestions(PopularSearchResponse response) {

        if (response.getPopularSearchResults() != null && response.getPopularSearchResults().getResultSet() != null

                && !response.getPopularSearchResults().getResultSet().isEmpty()) {

            showBasicView();

            List<String> values = response.getPopularSearchResults().getResultSet();

            binding.popularKeywordsList

                    .setAdapter(new PopularKeywordAdapter(requireContext(), values, this::onSuggestionClick));

        }
    }

    private void showRecommendedProducts(List<RecommendProduct> list, String rid) {

        // The panel is made visible only while the search field is empty, so a late reply does not
        // reopen it over suggestion results; the title is shown either way.
        if (((NativeMainActivity) requireActivity()).binding.etSearch.getText().toString().isEmpty()) {

            binding.recommendLayout.setVisibility(View.VISIBLE);

        }

        binding.recommendTitleLayout.setVisibility(View.VISIBLE);

        binding.recommendProductsList

                .setAdapter(new RecommendedProductAdapter(requireContext(), list));

        binding.recommendProductsList

                .addItemDecoration(new GridSpacingDecoration(

                        getResources().getDimensionPixelSize(R.dimen.recommend_products_item_space), 2));

        // Builds the label from the product's recommendation type: type "x" gives "gnb
        // search:recommended:x:product click", and a null or empty type gives "gnb
        // search:recommended:product click". The request id goes to evar 113, and the model code
        // goes to the product list and evar 41.
        RecyclerHelper.trackItemClicks(binding.scrollView, binding.recommendProductsList, (position) -> {
            String url="";
            String str = String.format("gnb search:recommended:%sproduct click",

                    (url = list.get(position).getRecType()) != null && !url.isEmpty() ? url + ":" : "");

            AnalyticsTracker.createAction("Click Search")
                    .setEvent(11)
                    .setEvar(61, str)
                    .setEvar(113, rid)
                    .addProduct(list.get(position).getMdlCode())
                    .setEvar(41, list.get(position).getMdlCode())
                    .send();
        });
    }

    void showResultProducts(SearchResponse.ResultData.ProductResults data_, String searchStr) {

        // A null or empty result list leaves the grid as it was.
        if (data_.getResults() != null && !data_.getResults().isEmpty()) {

            binding.relatedProductsList

                    .setAdapter(new RelatedProductAdapter(requireContext(), data_.getResults(), searchStr, this::onRecommendedClick));

            // Adds the decoration only once, because the same list view is reused for every search
            // and repeated decorations would stack their spacing.
            if (binding.relatedProductsList

                    .getItemDecorationCount() == 0) {

                binding.relatedProductsList

                        .addItemDecoration(new GridSpacingDecoration(

                                getResources().getDimensionPixelSize(R.dimen.recommend_products_item_space), 2));

            }
        }
    }

    /**
     * onQueryChanged calls this with an empty list to clear old suggestions; the searched text is
     * handed to the adapter along with the click handler.
     */
    private void showRelatedKeywords(List<SearchResponse.ResultData.SuggestedSearches.SuggestedSearch> searches, String searchStr) {

        binding.suggestResultsList

                .setAdapter(new SuggestedSearchAdapter(requireContext(), searches, searchStr, this::onSuggestedClick));

    }

    /**
     * With history, the history section is shown and popular keywords appear only on tablets;
     * without history, popular keywords take its place. In both cases the result sections are
     * hidden and recommendations are shown.
     */
    void showBasicView() {

        SecLog.log("showBasicView", 5);

        if (setupHistoryList()) {

            if (((NativeMainActivity) requireActivity()).isTabletScreen()) {

                binding.popularKeywordsLayout.setVisibility(View.VISIBLE);

            } else {

                binding.popularKeywordsLayout.setVisibility(View.GONE);

            }

            binding.searchHistoryLayout.setVisibility(View.VISIBLE);

        } else {

            binding.popularKeywordsLayout.setVisibility(View.VISIBLE);

            binding.searchHistoryLayout.setVisibility(View.GONE);

        }
        binding.noSearchResultText.setVisibility(View.GONE);

        binding.noSearchResultLine.setVisibility(View.GONE);

        binding.suggestProductsLayout.setVisibility(View.GONE);

        binding.recommendLayout.setVisibility(View.VISIBLE);
        binding.relatedProductsLayout.setVisibility(View.GONE);

    }

    /**
     * No-results layout: popular keywords and the no-result message are shown, and every other
     * section is hidden, recommendations included.
     */
    void showEmptyResult() {

        SecLog.log("showEmptySearchResult", 5);

        binding.popularKeywordsLayout.setVisibility(View.VISIBLE);

        binding.noSearchResultText.setVisibility(View.VISIBLE);

        binding.noSearchResultLine.setVisibility(View.VISIBLE);

        binding.searchHistoryLayout.setVisibility(View.GONE);

        binding.suggestProductsLayout.setVisibility(View.GONE);

        binding.recommendLayout.setVisibility(View.GONE);
        binding.relatedProductsLayout.setVisibility(View.GONE);

    }

    /**
     * Hides the basic-view sections and shows suggestions; relatedProductsCount then chooses
     * between the related grid and the recommendation panel.
     */
    void showExistingResult(int relatedProductsCount) {

        SecLog.logDebug("showExistSearchResult");

        binding.popularKeywordsLayout.setVisibility(View.GONE);

        binding.noSearchResultText.setVisibility(View.GONE);

        binding.noSearchResultLine.setVisibility(View.GONE);


        binding.searchHistoryLayout.setVisibility(View.GONE);

        binding.suggestProductsLayout.setVisibility(View.VISIBLE);

        if (relatedProductsCount > 0) {
            binding.recommendLayout.setVisibility(View.GONE);
            binding.relatedProductsLayout.setVisibility(View.VISIBLE);

        } else {
            binding.recommendLayout.setVisibility(View.VISIBLE);
            binding.relatedProductsLayout.setVisibility(View.GONE);

        }

    }


    /**
     * Inserts a new entry stamped with the current time; it runs on the caller's thread, so
     * callers start a new thread for it.
     */
    private static void saveSearchEntry(String query) {
        SearchHistory entry = new SearchHistory(query, System.currentTimeMillis());
        AppConstants.AppState.MAIN_DATA_SOURCE.getSearchHistoryDao().insert(entry);
    }

    private static void saveHistoryItem(SearchHistory history) {

        // Deletes the given entry through the DAO on the caller's thread.
        AppConstants.AppState.MAIN_DATA_SOURCE.getSearchHistoryDao().delete(history);

    }


    /**
     * Returns true for every event, so all touches on the root view are consumed; neither
     * parameter is read.
     */
    private static boolean ignoreTouch(View v, MotionEvent event) {
        return true;
    }
}
