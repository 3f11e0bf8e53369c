/*
 * Holds typed references to the notification cart row layout, whose root is a CardView containing
 * a RecyclerView and two TextViews. inflate builds the tree and passes it to bind. bind resolves
 * the three ids in order and throws NullPointerException naming the first one that is missing.
 * Otherwise it returns a binding whose fields point at the found views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class NotificationCartRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView carts;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView goToCart;

  private NotificationCartRowBinding(@NonNull CardView rootView, @NonNull RecyclerView carts,
      @NonNull TextView title, @NonNull TextView goToCart) {
    this.rootView = rootView;
    this.carts = carts;
    this.title = title;
    this.goToCart = goToCart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCartRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. Attaching happens below
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.notification_cart_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCartRowBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // The order of checks decides which id is reported: if both rv_carts and tv_go_to_cart are
      // missing, the message names rv_carts.
      id = R.id.rv_carts;
      RecyclerView carts = ViewBindings.findChildViewById(rootView, id);
      if (carts == null) {
        break missingId;
      }

      id = R.id.tv_cart_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_go_to_cart;
      TextView goToCart = ViewBindings.findChildViewById(rootView, id);
      if (goToCart == null) {
        break missingId;
      }

      // The cast assumes a CardView root; any other root type throws ClassCastException after the
      // lookups succeed.
      return new NotificationCartRowBinding((CardView) rootView, carts, title, goToCart);
    }
    // getResourceName turns the id left by the break into a name such as package:id/tv_cart_title
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
