/*
 * Holds typed references to the views of the default dialog layout: a close icon, title, message,
 * information text, positive and negative buttons, and an inner ConstraintLayout. Either inflate
 * overload leads to bind. bind checks seven ids in order and throws NullPointerException naming
 * the first one that is absent. Otherwise it builds the binding around the root ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class DialogDefaultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView information;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button negative;

  @NonNull
  public final Button positive;

  /**
   * This is a ConstraintLayout found by the dialog_root_layout id and kept apart from rootView,
   * which is the inflated root itself.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private; instances come only from bind, after every view has been found.
   */
  private DialogDefaultLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView information, @NonNull TextView message, @NonNull Button negative,
      @NonNull Button positive, @NonNull ConstraintLayout rootLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.information = information;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent, so the inflater has no parent to take layout params from
   * and nothing is attached.
   */
  @NonNull
  public static DialogDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach the view; when attachToParent is true, the
    // line below attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_default_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // The checks run in this order, and the first absent id ends the block. For example, a
      // layout lacking dialog_message and dialog_title reports dialog_message.
      id = R.id.dialog_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dialog_information;
      TextView information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.dialog_negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.dialog_positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.dialog_root_layout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new DialogDefaultLayoutBinding((ConstraintLayout) rootView, close, information,
          message, negative, positive, rootLayout, title);
    }
    // The id left by the break is turned into a name such as package:id/dialog_close for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
