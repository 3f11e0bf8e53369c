/*
 * Holds typed references to the views of the marketing push consent dialog layout, whose root is a
 * ScrollView. Both inflate overloads build the tree and pass it to bind. bind checks fifteen ids
 * in a fixed order and throws NullPointerException naming the first one it cannot find. Only when
 * all fifteen are present does bind call the private constructor, which stores each view in a
 * public final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class DialogMarketingPushBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final ImageView dialogClose;

  /**
   * getIcon and icon are separate ImageViews, each resolved from its own id.
   */
  @NonNull
  public final ImageView getIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button pushAccept;

  @NonNull
  public final TextView pushAcceptMessage;

  @NonNull
  public final TextView pushAcceptTitle;

  @NonNull
  public final TextView pushAlert1;

  @NonNull
  public final TextView pushAlert2;

  @NonNull
  public final LinearLayout pushAlertLayout1;

  @NonNull
  public final LinearLayout pushAlertLayout2;

  @NonNull
  public final ConstraintLayout pushDescriptionLayout;

  @NonNull
  public final Button pushReject;

  /**
   * This is an inner ConstraintLayout found by the root_parent id and kept apart from rootView.
   */
  @NonNull
  public final ConstraintLayout rootParent;

  @NonNull
  public final TextView title;

  /**
   * This is typed as a plain View, so any kind of view with the title_line id satisfies the
   * lookup.
   */
  @NonNull
  public final View titleLine;

  private DialogMarketingPushBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout description, @NonNull ImageView dialogClose,
      @NonNull ImageView getIcon, @NonNull ImageView icon, @NonNull Button pushAccept,
      @NonNull TextView pushAcceptMessage, @NonNull TextView pushAcceptTitle,
      @NonNull TextView pushAlert1, @NonNull TextView pushAlert2,
      @NonNull LinearLayout pushAlertLayout1, @NonNull LinearLayout pushAlertLayout2,
      @NonNull ConstraintLayout pushDescriptionLayout, @NonNull Button pushReject,
      @NonNull ConstraintLayout rootParent, @NonNull TextView title, @NonNull View titleLine) {
    this.rootView = rootView;
    this.description = description;
    this.dialogClose = dialogClose;
    this.getIcon = getIcon;
    this.icon = icon;
    this.pushAccept = pushAccept;
    this.pushAcceptMessage = pushAcceptMessage;
    this.pushAcceptTitle = pushAcceptTitle;
    this.pushAlert1 = pushAlert1;
    this.pushAlert2 = pushAlert2;
    this.pushAlertLayout1 = pushAlertLayout1;
    this.pushAlertLayout2 = pushAlertLayout2;
    this.pushDescriptionLayout = pushDescriptionLayout;
    this.pushReject = pushReject;
    this.rootParent = rootParent;
    this.title = title;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent and false, so the view gets no parent layout params and is
   * not attached.
   */
  @NonNull
  public static DialogMarketingPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketingPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; when attachToParent is true, the next step
    // attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_marketing_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketingPushBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // Fifteen lookups follow in this order. When several views are absent, only the first one
      // reached is reported; for example, missing push_accept and title_line reports push_accept.
      id = R.id.description_layout;
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.getIcon;
      ImageView getIcon = ViewBindings.findChildViewById(rootView, id);
      if (getIcon == null) {
        break missingId;
      }

      // This id is read from a different R class than the others. The lookup only matches the
      // integer that field holds, and getResourceName still resolves it for the message.
      id = io.selvedex.sdk.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.push_accept;
      Button pushAccept = ViewBindings.findChildViewById(rootView, id);
      if (pushAccept == null) {
        break missingId;
      }

      id = R.id.push_accept_message;
      TextView pushAcceptMessage = ViewBindings.findChildViewById(rootView, id);
      if (pushAcceptMessage == null) {
        break missingId;
      }

      id = R.id.push_accept_title;
      TextView pushAcceptTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushAcceptTitle == null) {
        break missingId;
      }

      id = R.id.push_alert1;
      TextView pushAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (pushAlert1 == null) {
        break missingId;
      }

      id = R.id.push_alert2;
      TextView pushAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (pushAlert2 == null) {
        break missingId;
      }

      id = R.id.push_alert_layout1;
      LinearLayout pushAlertLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (pushAlertLayout1 == null) {
        break missingId;
      }

      id = R.id.push_alert_layout2;
      LinearLayout pushAlertLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (pushAlertLayout2 == null) {
        break missingId;
      }

      id = R.id.push_description_layout;
      ConstraintLayout pushDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.push_reject;
      Button pushReject = ViewBindings.findChildViewById(rootView, id);
      if (pushReject == null) {
        break missingId;
      }

      id = R.id.root_parent;
      ConstraintLayout rootParent = ViewBindings.findChildViewById(rootView, id);
      if (rootParent == null) {
        break missingId;
      }

      // Like icon, title takes its id from the other R class, so the layout's view must use that
      // same id value.
      id = io.selvedex.sdk.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type throws ClassCastException even
      // after all fifteen lookups pass.
      return new DialogMarketingPushBinding((ScrollView) rootView, description, dialogClose,
          getIcon, icon, pushAccept, pushAcceptMessage, pushAcceptTitle, pushAlert1, pushAlert2,
          pushAlertLayout1, pushAlertLayout2, pushDescriptionLayout, pushReject, rootParent, title,
          titleLine);
    }
    // Only a break reaches this point. The unfound id becomes a name of the form
    // package:id/push_reject in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
