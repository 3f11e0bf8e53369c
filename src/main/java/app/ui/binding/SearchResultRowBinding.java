/*
 * Binds a row layout whose root is itself a TextView, so there are no children to look up. bind
 * only null-checks the root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.sec.android.prd.R;

public final class SearchResultRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SearchResultRowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultRowBinding bind(@NonNull View rootView) {
    // Casting null does not fail in Java, so without this check a null root would be stored
    // silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any view type other than TextView fails here with ClassCastException.
    return new SearchResultRowBinding((TextView) rootView);
  }
}
