/*
 * Holds typed references to the notification row layout: a CardView root with an ImageView and a
 * title TextView. inflate builds the tree and passes it to bind. bind finds both views by id, in
 * order, and throws NullPointerException naming the first one that is missing. When both are
 * present, it returns a binding holding them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class NotificationRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private NotificationRowBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; attaching is done below when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationRowBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // iv_image is checked first, so a layout lacking both views reports iv_image.
      id = R.id.iv_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root throws ClassCastException
      // here.
      return new NotificationRowBinding((CardView) rootView, image, title);
    }
    // getResourceName resolves the unfound id to a name such as package:id/tv_title, which is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
