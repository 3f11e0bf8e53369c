/*
 * Binds the fragment_menu layout to typed fields: a settings icon, a NestedScrollView content
 * area, RecyclerViews for the category and menu lists, and login, logout and search text views.
 * inflate builds the view unattached and can add it to a parent. bind resolves the seven ids in a
 * fixed order and throws a NullPointerException naming the first id not found. Field names differ
 * from the layout ids; for example, settingsButton comes from iv_settings and contentView from
 * nsv_content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class MenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final RecyclerView gnbCategoryList;

  @NonNull
  public final RecyclerView gnbMenuList;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView searchButton;

  private MenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingsButton,
      @NonNull NestedScrollView contentView, @NonNull RecyclerView gnbCategoryList,
      @NonNull RecyclerView gnbMenuList, @NonNull TextView loginButton,
      @NonNull TextView logoutButton, @NonNull TextView searchButton) {
    this.rootView = rootView;
    this.settingsButton = settingsButton;
    this.contentView = contentView;
    this.gnbCategoryList = gnbCategoryList;
    this.gnbMenuList = gnbMenuList;
    this.loginButton = loginButton;
    this.logoutButton = logoutButton;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next lines, so the view passed to bind is always the layout root
    // and never the parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_settings;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Lookups run in field order. When iv_settings is missing, the block ends before nsv_content
      // is searched, so only the first missing id is ever reported.
      id = R.id.nsv_content;
      // findChildViewById is generic over the variable's type, so a view with this id that is not
      // a NestedScrollView fails here with ClassCastException rather than returning null.
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.rv_gnb_category_list;
      RecyclerView gnbCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (gnbCategoryList == null) {
        break missingId;
      }

      id = R.id.rv_gnb_menu_list;
      RecyclerView gnbMenuList = ViewBindings.findChildViewById(rootView, id);
      if (gnbMenuList == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The root cast needs the layout root to be a LinearLayout.
      return new MenuBinding((LinearLayout) rootView, settingsButton, contentView, gnbCategoryList,
          gnbMenuList, loginButton, logoutButton, searchButton);
    }
    // For example, when tv_logout is missing, the message gives tv_logout's full resource name,
    // and tv_search is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
