/*
 * Wraps the search screen's inflated layout in one object whose public final fields hold its
 * sections, lists and text views, so callers reach each view without repeated lookups. Callers
 * either inflate the layout through inflate, which then hands the tree to bind, or pass an already
 * inflated tree to bind directly. bind looks up each child id in a fixed order and stops at the
 * first one absent, throwing a NullPointerException that names it. The nested scroll view is the
 * one lookup allowed to come back empty, so its field is the only nullable one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

/**
 * Instances come only from bind, since the constructor is private, and no field changes after
 * construction.
 */
public final class ActivitySearchBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the root to LinearLayout, so a layout whose top
     * element is another type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout recommendLayout;

    @NonNull
    public final LinearLayout popularKeywordsLayout;

    @NonNull
    public final LinearLayout recommendTitleLayout;

    @NonNull
    public final LinearLayout relatedProductsLayout;

    @NonNull
    public final LinearLayout searchHistoryLayout;

    @NonNull
    public final LinearLayout suggestProductsLayout;

    @NonNull
    public final View noSearchResultLine;

    /**
     * bind fetches nsv_scroll without a null check, so this is null whenever the layout has no
     * such view, and callers must test it before use.
     */
    @Nullable
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView popularKeywordsList;

    @NonNull
    public final RecyclerView recommendProductsList;

    @NonNull
    public final RecyclerView relatedProductsList;

    @NonNull
    public final RecyclerView searchHistoryList;

    @NonNull
    public final RecyclerView suggestResultsList;

    @NonNull
    public final TextView clearAllText;

    @NonNull
    public final TextView noSearchResultText;

    @NonNull
    public final TextView relatedProductsText;

    /**
     * Stores the views exactly as bind found them and checks nothing itself; it relies on bind to
     * pass non-null views for every argument but scrollView.
     */
    private ActivitySearchBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout recommendLayout, @NonNull LinearLayout popularKeywordsLayout,
            @NonNull LinearLayout recommendTitleLayout, @NonNull LinearLayout relatedProductsLayout,
            @NonNull LinearLayout searchHistoryLayout, @NonNull LinearLayout suggestProductsLayout,
            @NonNull View noSearchResultLine, @Nullable NestedScrollView scrollView,
            @NonNull RecyclerView popularKeywordsList, @NonNull RecyclerView recommendProductsList,
            @NonNull RecyclerView relatedProductsList, @NonNull RecyclerView searchHistoryList,
            @NonNull RecyclerView suggestResultsList, @NonNull TextView clearAllText,
            @NonNull TextView noSearchResultText, @NonNull TextView relatedProductsText) {
        this.rootView = rootView;
        this.recommendLayout = recommendLayout;
        this.popularKeywordsLayout = popularKeywordsLayout;
        this.recommendTitleLayout = recommendTitleLayout;
        this.relatedProductsLayout = relatedProductsLayout;
        this.searchHistoryLayout = searchHistoryLayout;
        this.suggestProductsLayout = suggestProductsLayout;
        this.noSearchResultLine = noSearchResultLine;
        this.scrollView = scrollView;
        this.popularKeywordsList = popularKeywordsList;
        this.recommendProductsList = recommendProductsList;
        this.relatedProductsList = relatedProductsList;
        this.searchHistoryList = searchHistoryList;
        this.suggestResultsList = suggestResultsList;
        this.clearAllText = clearAllText;
        this.noSearchResultText = noSearchResultText;
        this.relatedProductsText = relatedProductsText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is inflated with no layout params taken from a parent and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach always false lets the inflater build layout params from
        // parent without adding the view; attaching happens below only when asked.
        View root = inflater.inflate(R.layout.activity_search_2_0, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this line throws a
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child still throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        int id;
        // Each break leaves this block for the throw below; only passing every lookup returns
        // normally. For example, if ll_recommend_title is absent, the first two lookups succeed,
        // id holds R.id.ll_recommend_title at the break, and the exception names that id.
        missingId: {
            id = R.id.cl_recommend_layout;
            ConstraintLayout clRecommendLayout = ViewBindings.findChildViewById(rootView, id);
            if (clRecommendLayout == null) {
                break missingId;
            }

            id = R.id.ll_popular_keywords;
            LinearLayout llPopularKeywords = ViewBindings.findChildViewById(rootView, id);
            if (llPopularKeywords == null) {
                break missingId;
            }

            id = R.id.ll_recommend_title;
            LinearLayout llRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (llRecommendTitle == null) {
                break missingId;
            }

            id = R.id.ll_related_products;
            LinearLayout llRelatedProducts = ViewBindings.findChildViewById(rootView, id);
            if (llRelatedProducts == null) {
                break missingId;
            }

            id = R.id.ll_search_history;
            LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (llSearchHistory == null) {
                break missingId;
            }

            id = R.id.ll_suggest_products;
            LinearLayout llSuggestProducts = ViewBindings.findChildViewById(rootView, id);
            if (llSuggestProducts == null) {
                break missingId;
            }

            id = R.id.no_search_result_line;
            View noSearchResultLine = ViewBindings.findChildViewById(rootView, id);
            if (noSearchResultLine == null) {
                break missingId;
            }

            // id is not updated and there is no break, so an absent scroll view gives a null field
            // rather than an error, and a later failed lookup still reports its own id.
            NestedScrollView nsvScrollView = ViewBindings.findChildViewById(rootView, R.id.nsv_scroll);

            id = R.id.rv_popular_keywords;
            RecyclerView rvPopularKeywords = ViewBindings.findChildViewById(rootView, id);
            if (rvPopularKeywords == null) {
                break missingId;
            }

            id = R.id.rv_recommend_products;
            RecyclerView rvRecommendProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendProducts == null) {
                break missingId;
            }

            id = R.id.rv_related_products;
            RecyclerView rvRelatedProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvRelatedProducts == null) {
                break missingId;
            }

            id = R.id.rv_search_history;
            RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchHistory == null) {
                break missingId;
            }

            id = R.id.rv_suggest_results;
            RecyclerView rvSuggestResults = ViewBindings.findChildViewById(rootView, id);
            if (rvSuggestResults == null) {
                break missingId;
            }

            id = R.id.tv_clear_all;
            TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
            if (tvClearAll == null) {
                break missingId;
            }

            id = R.id.tv_no_search_result;
            TextView tvNoSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (tvNoSearchResult == null) {
                break missingId;
            }

            id = R.id.tv_related_products;
            TextView tvRelatedProducts = ViewBindings.findChildViewById(rootView, id);
            if (tvRelatedProducts == null) {
                break missingId;
            }

            // All required lookups have passed by here, but the cast can still fail with a
            // ClassCastException if the root is not a LinearLayout.
            return new ActivitySearchBinding((LinearLayout) rootView, clRecommendLayout,
                    llPopularKeywords, llRecommendTitle, llRelatedProducts, llSearchHistory,
                    llSuggestProducts, noSearchResultLine, nsvScrollView, rvPopularKeywords,
                    rvRecommendProducts, rvRelatedProducts, rvSearchHistory, rvSuggestResults,
                    tvClearAll, tvNoSearchResult, tvRelatedProducts);
        }
        // Reached only through a break, with id holding the first absent view's id;
        // getResourceName turns it into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
