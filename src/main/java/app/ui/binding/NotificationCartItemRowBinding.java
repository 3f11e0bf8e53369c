/*
 * Holds typed references to a CardView and an ImageView inside the ConstraintLayout root of the
 * notification_cart_item_row layout. inflate creates the row from the layout and passes its root
 * to bind. bind finds both children by id and throws a NullPointerException naming the first one
 * that is absent, so a binding is built only when both views exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class NotificationCartItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cartItem;

  @NonNull
  public final ImageView cartItemImage;

  private NotificationCartItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cartItem, @NonNull ImageView cartItemImage) {
    this.rootView = rootView;
    this.cartItem = cartItem;
    this.cartItemImage = cartItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCartItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false returns the row itself, which is what bind must
    // receive. A given parent still supplies the row's layout params.
    View root = inflater.inflate(R.layout.notification_cart_item_row, parent, false);
    // A true attachToParent requires a non-null parent, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCartItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.cv_cart_item;
      CardView cartItem = ViewBindings.findChildViewById(rootView, id);
      if (cartItem == null) {
        break missingId;
      }

      // Checked after cv_cart_item, so if both ids are missing the message names only
      // cv_cart_item.
      id = R.id.iv_cart_item;
      ImageView cartItemImage = ViewBindings.findChildViewById(rootView, id);
      if (cartItemImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after both
      // lookups succeed.
      return new NotificationCartItemRowBinding((ConstraintLayout) rootView, cartItem,
          cartItemImage);
    }
    // id holds the failed lookup here. A missing iv_cart_item gives a message ending in
    // id/iv_cart_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
