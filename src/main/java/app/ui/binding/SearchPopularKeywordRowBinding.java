/*
 * Binds a popular-keyword row: a LinearLayout root holding one keyword text view. Only the
 * three-argument inflate exists, so every caller chooses whether to attach. It inflates the row
 * layout and hands the root to bind, which throws if tv_keyword is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class SearchPopularKeywordRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SearchPopularKeywordRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView keywordText) {
    this.rootView = rootView;
   this.keywordText = keywordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Found under tv_keyword, the same ID the recent-keyword row binds. Each binding searches only
   * its own tree.
   */
  @NonNull
  public final TextView keywordText;

  @NonNull
  public static SearchPopularKeywordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.search_popular_keyword_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPopularKeywordRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id can only hold tv_keyword when the block is left by break.
      id = R.id.tv_keyword;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a row layout with another root type throws
      // ClassCastException.
      return new SearchPopularKeywordRowBinding((LinearLayout) rootView, keywordText);
    }
    // Builds the exception text from the resource name of tv_keyword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
