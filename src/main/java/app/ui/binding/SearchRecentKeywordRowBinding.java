/*
 * Binds a recent-keyword row: a TableLayout root holding a delete button and the keyword text. The
 * inflate method inflates the row layout and passes the root to bind, which looks up iv_delete and
 * then tv_keyword. It throws naming whichever ID is found missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class SearchRecentKeywordRowBinding implements ViewBinding {
  /**
   * A TableLayout, unlike the LinearLayout roots of the other row bindings. bind casts to it, so
   * any other root type throws ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  private SearchRecentKeywordRowBinding(@NonNull TableLayout rootView,
      @NonNull ImageButton ivDelete, @NonNull TextView keywordText) {
    this.rootView = rootView;
   this.ivDelete = ivDelete;
   this.keywordText = keywordText;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * An ImageButton under iv_delete. A view of another type there makes the assignment in bind
   * throw.
   */
  @NonNull
  public final ImageButton ivDelete;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public static SearchRecentKeywordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and it is added to only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_recent_keyword_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecentKeywordRowBinding bind(@NonNull View rootView) {
    int id;
    // iv_delete is searched first, so when both views are missing the message names iv_delete.
    missingId: {
      id = R.id.iv_delete;
      ImageButton ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new SearchRecentKeywordRowBinding((TableLayout) rootView, ivDelete, keywordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
