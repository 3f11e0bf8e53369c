/*
 * Wraps an existing notification list view. There is no inflate, so callers must already hold the
 * root view and pass it to bind. bind treats the root itself as the content layout, then finds an
 * arrow ImageView and a RecyclerView. It throws NullPointerException naming the first of those two
 * ids that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class NotificationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RecyclerView notifications;

  private NotificationListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView arrow, @NonNull RecyclerView notifications) {
    this.rootView = rootView;
    this.content = content;
    this.arrow = arrow;
    this.notifications = notifications;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked. No break can occur before id is assigned
      // below.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // If both iv_arrow and rv_notifications are absent, only iv_arrow is reported, because the
      // block ends at the first break.
      id = R.id.rv_notifications;
      RecyclerView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      return new NotificationListBinding((LinearLayout) rootView, content, arrow, notifications);
    }
    // The id left by the break becomes a name of the form package:id/iv_arrow in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
