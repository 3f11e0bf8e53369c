/*
 * Holds typed references to thirty-eight views of one dialog layout whose root is a
 * RelativeLayout, grouped by name prefix into barcodeAllPoint, barcodePoint, login, membershipDim,
 * membershipMoveDialog, membershipRestDialog and membershipFailDialog views plus a few shared
 * ones. The class offers only bind, so the caller inflates the layout and passes in its root. bind
 * then looks up every view by id beneath that root and hands them all to the private constructor.
 * The first id that cannot be found stops binding with a NullPointerException naming that id, so a
 * partly filled binding is never returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class MembershipCardDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the seven prefixed groups has its own dim layout and its own close control. bind fills
   * every group from the single root it is given, so all groups must live in the same inflated
   * layout.
   */
  @NonNull
  public final ImageView barcodeAllPointDimCloseBtn;

  @NonNull
  public final ConstraintLayout barcodeAllPointDimLayout;

  /**
   * Field names are the camel-case form of their ids, so this view appears in the layout as
   * barcode_all_point_preant.
   */
  @NonNull
  public final LinearLayout barcodeAllPointPreant;

  /**
   * Several fields, such as barcodeImg, cardNumTxt, mpointTxt, obarcodeImg and ocardNum, use ids
   * already written in camel case that match the field name exactly, unlike the underscore ids
   * used elsewhere.
   */
  @NonNull
  public final ImageView barcodeImg;

  @NonNull
  public final ImageView barcodePointDimCloseBtn;

  @NonNull
  public final ConstraintLayout barcodePointDimLayout;

  @NonNull
  public final LinearLayout barcodePointPreant;

  @NonNull
  public final TextView cardNumTxt;

  /**
   * dialogInformation, dialogMessage and dialogTitle come from ids without a group prefix. The
   * lookup searches the whole tree under the root, so if such an id occurs more than once, the
   * first match the search reaches is the one bound.
   */
  @NonNull
  public final TextView dialogInformation;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView gotoCashbagcardPageTxt;

  /**
   * The login, barcodeAllPoint and barcodePoint containers are ConstraintLayouts, while the
   * membershipDim, move, rest and fail containers are LinearLayouts. Each field's type must match
   * the tag used in the layout.
   */
  @NonNull
  public final ConstraintLayout loginDialogRootLayout;

  @NonNull
  public final ImageView loginDimCloseBtn;

  @NonNull
  public final ConstraintLayout loginDimLayout;

  @NonNull
  public final TextView loginDimNextBtn;

  /**
   * membershipDimCloseBtn and membershipDimNextBtn are Buttons. Every other close control is an
   * ImageView, and every other next, confirm, cancel or fail button is a TextView. If a tag
   * changes in the layout, the type here must change too, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final Button membershipDimCloseBtn;

  @NonNull
  public final LinearLayout membershipDimLayout;

  @NonNull
  public final Button membershipDimNextBtn;

  @NonNull
  public final TextView membershipErrorTxt;

  @NonNull
  public final TextView membershipMoveDialogCancelBtn;

  @NonNull
  public final ImageView membershipMoveDialogCloseBtn;

  @NonNull
  public final TextView membershipMoveDialogConfirmBtn;

  @NonNull
  public final LinearLayout membershipMoveDialogDimLayout;

  @NonNull
  public final LinearLayout membershipMoveDialogRoot;

  @NonNull
  public final TextView membershipRestDialogCancelBtn;

  @NonNull
  public final ImageView membershipRestDialogCloseBtn;

  @NonNull
  public final TextView membershipRestDialogConfirmBtn;

  @NonNull
  public final LinearLayout membershipRestDialogDimLayout;

  @NonNull
  public final LinearLayout membershipRestDialogRoot;

  @NonNull
  public final TextView mpointTxt;

  @NonNull
  public final ImageView obarcodeImg;

  @NonNull
  public final TextView ocardNum;

  @NonNull
  public final TextView opointTxt;

  @NonNull
  public final TextView membershipFailDialogBtn;

  @NonNull
  public final ImageView membershipFailDialogCloseBtn;

  @NonNull
  public final LinearLayout membershipFailDialogDimLayout;

  @NonNull
  public final LinearLayout membershipFailDialogRoot;

  private MembershipCardDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView barcodeAllPointDimCloseBtn,
      @NonNull ConstraintLayout barcodeAllPointDimLayout,
      @NonNull LinearLayout barcodeAllPointPreant, @NonNull ImageView barcodeImg,
      @NonNull ImageView barcodePointDimCloseBtn, @NonNull ConstraintLayout barcodePointDimLayout,
      @NonNull LinearLayout barcodePointPreant, @NonNull TextView cardNumTxt,
      @NonNull TextView dialogInformation, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull TextView gotoCashbagcardPageTxt,
      @NonNull ConstraintLayout loginDialogRootLayout, @NonNull ImageView loginDimCloseBtn,
      @NonNull ConstraintLayout loginDimLayout, @NonNull TextView loginDimNextBtn,
      @NonNull Button membershipDimCloseBtn, @NonNull LinearLayout membershipDimLayout,
      @NonNull Button membershipDimNextBtn, @NonNull TextView membershipErrorTxt,
      @NonNull TextView membershipMoveDialogCancelBtn,
      @NonNull ImageView membershipMoveDialogCloseBtn,
      @NonNull TextView membershipMoveDialogConfirmBtn,
      @NonNull LinearLayout membershipMoveDialogDimLayout,
      @NonNull LinearLayout membershipMoveDialogRoot,
      @NonNull TextView membershipRestDialogCancelBtn,
      @NonNull ImageView membershipRestDialogCloseBtn,
      @NonNull TextView membershipRestDialogConfirmBtn,
      @NonNull LinearLayout membershipRestDialogDimLayout,
      @NonNull LinearLayout membershipRestDialogRoot, @NonNull TextView mpointTxt,
      @NonNull ImageView obarcodeImg, @NonNull TextView ocardNum, @NonNull TextView opointTxt,
      @NonNull TextView membershipFailDialogBtn,
      @NonNull ImageView membershipFailDialogCloseBtn,
      @NonNull LinearLayout membershipFailDialogDimLayout,
      @NonNull LinearLayout membershipFailDialogRoot) {
    // Stores views that bind has already found. The constructor is private and called only after
    // all thirty-eight lookups returned non-null, which is what backs the @NonNull on every field.
    this.rootView = rootView;
    this.barcodeAllPointDimCloseBtn = barcodeAllPointDimCloseBtn;
    this.barcodeAllPointDimLayout = barcodeAllPointDimLayout;
    this.barcodeAllPointPreant = barcodeAllPointPreant;
    this.barcodeImg = barcodeImg;
    this.barcodePointDimCloseBtn = barcodePointDimCloseBtn;
    this.barcodePointDimLayout = barcodePointDimLayout;
    this.barcodePointPreant = barcodePointPreant;
    this.cardNumTxt = cardNumTxt;
    this.dialogInformation = dialogInformation;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.gotoCashbagcardPageTxt = gotoCashbagcardPageTxt;
    this.loginDialogRootLayout = loginDialogRootLayout;
    this.loginDimCloseBtn = loginDimCloseBtn;
    this.loginDimLayout = loginDimLayout;
    this.loginDimNextBtn = loginDimNextBtn;
    this.membershipDimCloseBtn = membershipDimCloseBtn;
    this.membershipDimLayout = membershipDimLayout;
    this.membershipDimNextBtn = membershipDimNextBtn;
    this.membershipErrorTxt = membershipErrorTxt;
    this.membershipMoveDialogCancelBtn = membershipMoveDialogCancelBtn;
    this.membershipMoveDialogCloseBtn = membershipMoveDialogCloseBtn;
    this.membershipMoveDialogConfirmBtn = membershipMoveDialogConfirmBtn;
    this.membershipMoveDialogDimLayout = membershipMoveDialogDimLayout;
    this.membershipMoveDialogRoot = membershipMoveDialogRoot;
    this.membershipRestDialogCancelBtn = membershipRestDialogCancelBtn;
    this.membershipRestDialogCloseBtn = membershipRestDialogCloseBtn;
    this.membershipRestDialogConfirmBtn = membershipRestDialogConfirmBtn;
    this.membershipRestDialogDimLayout = membershipRestDialogDimLayout;
    this.membershipRestDialogRoot = membershipRestDialogRoot;
    this.mpointTxt = mpointTxt;
    this.obarcodeImg = obarcodeImg;
    this.ocardNum = ocardNum;
    this.opointTxt = opointTxt;
    this.membershipFailDialogBtn = membershipFailDialogBtn;
    this.membershipFailDialogCloseBtn = membershipFailDialogCloseBtn;
    this.membershipFailDialogDimLayout = membershipFailDialogDimLayout;
    this.membershipFailDialogRoot = membershipFailDialogRoot;
  }

  /**
   * Returns the outer RelativeLayout passed to bind. Group containers such as
   * membershipMoveDialogRoot or loginDialogRootLayout are ordinary descendants of it, not the
   * binding root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already be inflated, must be a RelativeLayout, and must contain every one of the
   * thirty-eight ids looked up below.
   */
  @NonNull
  public static MembershipCardDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The lookups follow the field declaration order and stop at the first absent id. When
      // several views are missing, only the earliest is reported, so restoring one may expose the
      // next on a later run.
      id = R.id.barcode_all_point_dim_close_btn;
      ImageView barcodeAllPointDimCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (barcodeAllPointDimCloseBtn == null) {
        break missingId;
      }

      id = R.id.barcode_all_point_dim_layout;
      ConstraintLayout barcodeAllPointDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeAllPointDimLayout == null) {
        break missingId;
      }

      id = R.id.barcode_all_point_preant;
      LinearLayout barcodeAllPointPreant = ViewBindings.findChildViewById(rootView, id);
      if (barcodeAllPointPreant == null) {
        break missingId;
      }

      id = R.id.barcodeImg;
      ImageView barcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImg == null) {
        break missingId;
      }

      id = R.id.barcode_point_dim_close_btn;
      ImageView barcodePointDimCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (barcodePointDimCloseBtn == null) {
        break missingId;
      }

      id = R.id.barcode_point_dim_layout;
      ConstraintLayout barcodePointDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodePointDimLayout == null) {
        break missingId;
      }

      id = R.id.barcode_point_preant;
      LinearLayout barcodePointPreant = ViewBindings.findChildViewById(rootView, id);
      if (barcodePointPreant == null) {
        break missingId;
      }

      id = R.id.cardNumTxt;
      TextView cardNumTxt = ViewBindings.findChildViewById(rootView, id);
      if (cardNumTxt == null) {
        break missingId;
      }

      id = R.id.dialog_information;
      TextView dialogInformation = ViewBindings.findChildViewById(rootView, id);
      if (dialogInformation == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.gotoCashbagcardPageTxt;
      TextView gotoCashbagcardPageTxt = ViewBindings.findChildViewById(rootView, id);
      if (gotoCashbagcardPageTxt == null) {
        break missingId;
      }

      id = R.id.login_dialog_root_layout;
      ConstraintLayout loginDialogRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginDialogRootLayout == null) {
        break missingId;
      }

      id = R.id.login_dim_close_btn;
      ImageView loginDimCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginDimCloseBtn == null) {
        break missingId;
      }

      id = R.id.login_dim_layout;
      ConstraintLayout loginDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginDimLayout == null) {
        break missingId;
      }

      id = R.id.login_dim_next_btn;
      TextView loginDimNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginDimNextBtn == null) {
        break missingId;
      }

      id = R.id.membership_dim_close_btn;
      Button membershipDimCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipDimCloseBtn == null) {
        break missingId;
      }

      id = R.id.membership_dim_layout;
      LinearLayout membershipDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipDimLayout == null) {
        break missingId;
      }

      id = R.id.membership_dim_next_btn;
      Button membershipDimNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipDimNextBtn == null) {
        break missingId;
      }

      id = R.id.membership_error_txt;
      TextView membershipErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (membershipErrorTxt == null) {
        break missingId;
      }

      id = R.id.membership_move_dialog_cancel_btn;
      TextView membershipMoveDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipMoveDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.membership_move_dialog_close_btn;
      ImageView membershipMoveDialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipMoveDialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.membership_move_dialog_confirm_btn;
      TextView membershipMoveDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipMoveDialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.membership_move_dialog_dim_layout;
      LinearLayout membershipMoveDialogDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipMoveDialogDimLayout == null) {
        break missingId;
      }

      id = R.id.membership_move_dialog_root;
      LinearLayout membershipMoveDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (membershipMoveDialogRoot == null) {
        break missingId;
      }

      id = R.id.membership_rest_dialog_cancel_btn;
      TextView membershipRestDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipRestDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.membership_rest_dialog_close_btn;
      ImageView membershipRestDialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipRestDialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.membership_rest_dialog_confirm_btn;
      TextView membershipRestDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipRestDialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.membership_rest_dialog_dim_layout;
      LinearLayout membershipRestDialogDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipRestDialogDimLayout == null) {
        break missingId;
      }

      id = R.id.membership_rest_dialog_root;
      LinearLayout membershipRestDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (membershipRestDialogRoot == null) {
        break missingId;
      }

      id = R.id.mpointTxt;
      TextView mpointTxt = ViewBindings.findChildViewById(rootView, id);
      if (mpointTxt == null) {
        break missingId;
      }

      id = R.id.obarcodeImg;
      ImageView obarcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (obarcodeImg == null) {
        break missingId;
      }

      id = R.id.ocardNum;
      TextView ocardNum = ViewBindings.findChildViewById(rootView, id);
      if (ocardNum == null) {
        break missingId;
      }

      id = R.id.opointTxt;
      TextView opointTxt = ViewBindings.findChildViewById(rootView, id);
      if (opointTxt == null) {
        break missingId;
      }

      // These last four ids carry an extra leading word before membership_fail_dialog that the
      // field names leave out. Searching the layout by field name will not find them; search by
      // these ids instead.
      id = R.id.samsung_membership_fail_dialog_btn;
      TextView membershipFailDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipFailDialogBtn == null) {
        break missingId;
      }

      id = R.id.samsung_membership_fail_dialog_close_btn;
      ImageView membershipFailDialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipFailDialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.samsung_membership_fail_dialog_dim_layout;
      LinearLayout membershipFailDialogDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipFailDialogDimLayout == null) {
        break missingId;
      }

      id = R.id.samsung_membership_fail_dialog_root;
      LinearLayout membershipFailDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (membershipFailDialogRoot == null) {
        break missingId;
      }

      // The cast happens only after every child has been found. A root that is not a
      // RelativeLayout therefore passes all thirty-eight lookups and then fails here with a
      // ClassCastException.
      return new MembershipCardDialogBinding((RelativeLayout) rootView, barcodeAllPointDimCloseBtn,
          barcodeAllPointDimLayout, barcodeAllPointPreant, barcodeImg, barcodePointDimCloseBtn,
          barcodePointDimLayout, barcodePointPreant, cardNumTxt, dialogInformation, dialogMessage,
          dialogTitle, gotoCashbagcardPageTxt, loginDialogRootLayout, loginDimCloseBtn,
          loginDimLayout, loginDimNextBtn, membershipDimCloseBtn, membershipDimLayout,
          membershipDimNextBtn, membershipErrorTxt, membershipMoveDialogCancelBtn,
          membershipMoveDialogCloseBtn, membershipMoveDialogConfirmBtn,
          membershipMoveDialogDimLayout, membershipMoveDialogRoot, membershipRestDialogCancelBtn,
          membershipRestDialogCloseBtn, membershipRestDialogConfirmBtn,
          membershipRestDialogDimLayout, membershipRestDialogRoot, mpointTxt, obarcodeImg, ocardNum,
          opointTxt, membershipFailDialogBtn, membershipFailDialogCloseBtn,
          membershipFailDialogDimLayout, membershipFailDialogRoot);
    }
    // Only reachable through a break, so id holds the failed lookup. For example, a missing
    // mpointTxt leaves id equal to R.id.mpointTxt, and the message ends in id/mpointTxt. The
    // String may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
