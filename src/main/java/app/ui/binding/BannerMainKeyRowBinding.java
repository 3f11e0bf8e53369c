/*
 * Maps one inflated banner row layout onto typed, final view references, so callers can reach each
 * child without doing their own id lookups. Callers either inflate the layout through inflate,
 * which passes the new root to bind, or pass an existing root straight to bind. bind looks up
 * every child by id in a fixed order, stops at the first one that is absent, and throws with that
 * id's resource name. Only when every child is found does it call the private constructor. The
 * resulting object never changes and keeps the root plus one reference per child view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

/**
 * Instances exist only through bind, so every field below holds a view that was actually found
 * under the root.
 */
public final class BannerMainKeyRowBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object that was passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds a descendant of rootView found by its matching R.id; none can be null,
   * because bind throws before construction when any lookup fails.
   */
  @NonNull
  public final FrameLayout flDaysContainer;

  @NonNull
  public final FrameLayout flHoursContainer;

  @NonNull
  public final FrameLayout flMinutesContainer;

  @NonNull
  public final FrameLayout flSecondsContainer;

  @NonNull
  public final ImageView ivBannerImage;

  @NonNull
  public final ImageView ivDaysSeparatorBottom;

  @NonNull
  public final ImageView ivDaysSeparatorTop;

  @NonNull
  public final ImageView ivHourSeparatorBottom;

  @NonNull
  public final ImageView ivHourSeparatorTop;

  @NonNull
  public final ImageView ivMinutesSeparatorBottom;

  @NonNull
  public final ImageView ivMinutesSeparatorTop;

  /**
   * These four are typed as plain View, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View lineDays;

  @NonNull
  public final View lineHours;

  @NonNull
  public final View lineMinutes;

  @NonNull
  public final View lineSeconds;

  @NonNull
  public final LinearLayout llBadgeContainer;

  @NonNull
  public final LinearLayout llButtonContainer;

  @NonNull
  public final LinearLayout llTimerContainer;

  /**
   * A media3 PlayerView; the binding only holds the reference, and attaching or releasing a player
   * is left to the caller.
   */
  @NonNull
  public final PlayerView pvPlayer;

  @NonNull
  public final TextView tvButton1;

  @NonNull
  public final TextView tvButton2;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvLabelDays;

  @NonNull
  public final TextView tvLabelHours;

  @NonNull
  public final TextView tvLabelMinutes;

  @NonNull
  public final TextView tvLabelSeconds;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvSubText;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so the all-or-nothing checks in bind cannot be skipped; it only copies references and
   * does no validation of its own.
   */
  private BannerMainKeyRowBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flDaysContainer, @NonNull FrameLayout flHoursContainer,
      @NonNull FrameLayout flMinutesContainer, @NonNull FrameLayout flSecondsContainer,
      @NonNull ImageView ivBannerImage, @NonNull ImageView ivDaysSeparatorBottom,
      @NonNull ImageView ivDaysSeparatorTop, @NonNull ImageView ivHourSeparatorBottom,
      @NonNull ImageView ivHourSeparatorTop, @NonNull ImageView ivMinutesSeparatorBottom,
      @NonNull ImageView ivMinutesSeparatorTop, @NonNull View lineDays, @NonNull View lineHours,
      @NonNull View lineMinutes, @NonNull View lineSeconds, @NonNull LinearLayout llBadgeContainer,
      @NonNull LinearLayout llButtonContainer, @NonNull LinearLayout llTimerContainer,
      @NonNull PlayerView pvPlayer, @NonNull TextView tvButton1, @NonNull TextView tvButton2,
      @NonNull TextView tvDays, @NonNull TextView tvHours, @NonNull TextView tvLabelDays,
      @NonNull TextView tvLabelHours, @NonNull TextView tvLabelMinutes,
      @NonNull TextView tvLabelSeconds, @NonNull TextView tvMinutes, @NonNull TextView tvSeconds,
      @NonNull TextView tvSubText, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flDaysContainer = flDaysContainer;
    this.flHoursContainer = flHoursContainer;
    this.flMinutesContainer = flMinutesContainer;
    this.flSecondsContainer = flSecondsContainer;
    this.ivBannerImage = ivBannerImage;
    this.ivDaysSeparatorBottom = ivDaysSeparatorBottom;
    this.ivDaysSeparatorTop = ivDaysSeparatorTop;
    this.ivHourSeparatorBottom = ivHourSeparatorBottom;
    this.ivHourSeparatorTop = ivHourSeparatorTop;
    this.ivMinutesSeparatorBottom = ivMinutesSeparatorBottom;
    this.ivMinutesSeparatorTop = ivMinutesSeparatorTop;
    this.lineDays = lineDays;
    this.lineHours = lineHours;
    this.lineMinutes = lineMinutes;
    this.lineSeconds = lineSeconds;
    this.llBadgeContainer = llBadgeContainer;
    this.llButtonContainer = llButtonContainer;
    this.llTimerContainer = llTimerContainer;
    this.pvPlayer = pvPlayer;
    this.tvButton1 = tvButton1;
    this.tvButton2 = tvButton2;
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvLabelDays = tvLabelDays;
    this.tvLabelHours = tvLabelHours;
    this.tvLabelMinutes = tvLabelMinutes;
    this.tvLabelSeconds = tvLabelSeconds;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
    this.tvSubText = tvSubText;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root narrowed to RelativeLayout, which still meets the ViewBinding contract
   * because RelativeLayout is a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the parent must be non-null, since the method calls parent.addView
   * on it directly.
   */
  @NonNull
  public static BannerMainKeyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: passing parent still lets the inflater
    // build layout params for the root from the parent type, and the return value stays the layout
    // root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.banner_main_key_row, parent, false);
    // Attaching here, after inflation, adds the root as the last child of parent; with
    // attachToParent true and a null parent, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child surfaces from bind as a NullPointerException; if attachToParent was true,
    // the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any hierarchy that is already inflated; the root must be a RelativeLayout and must
   * contain every listed id, otherwise an exception is thrown and no binding is returned.
   */
  @NonNull
  public static BannerMainKeyRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives a single failure exit: each null check breaks out with id still
    // holding the id just tried, and the success path returns from inside the block, so the code
    // after it runs only on failure.
    missingId: {
      id = R.id.fl_days_container;
      // findChildViewById searches below rootView rather than matching rootView itself; the result
      // is assigned through a generic return, so a view of the wrong type under this id fails with
      // ClassCastException here instead of giving null.
      FrameLayout flDaysContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDaysContainer == null) {
        break missingId;
      }

      id = R.id.fl_hours_container;
      FrameLayout flHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (flHoursContainer == null) {
        break missingId;
      }

      id = R.id.fl_minutes_container;
      FrameLayout flMinutesContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMinutesContainer == null) {
        break missingId;
      }

      id = R.id.fl_seconds_container;
      FrameLayout flSecondsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSecondsContainer == null) {
        break missingId;
      }

      id = R.id.iv_banner_image;
      ImageView ivBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImage == null) {
        break missingId;
      }

      id = R.id.iv_days_separator_bottom;
      ImageView ivDaysSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivDaysSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.iv_days_separator_top;
      ImageView ivDaysSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (ivDaysSeparatorTop == null) {
        break missingId;
      }

      id = R.id.iv_hour_separator_bottom;
      ImageView ivHourSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivHourSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.iv_hour_separator_top;
      ImageView ivHourSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (ivHourSeparatorTop == null) {
        break missingId;
      }

      id = R.id.iv_minutes_separator_bottom;
      ImageView ivMinutesSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivMinutesSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.iv_minutes_separator_top;
      ImageView ivMinutesSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (ivMinutesSeparatorTop == null) {
        break missingId;
      }

      id = R.id.line_days;
      View lineDays = ViewBindings.findChildViewById(rootView, id);
      if (lineDays == null) {
        break missingId;
      }

      id = R.id.line_hours;
      View lineHours = ViewBindings.findChildViewById(rootView, id);
      if (lineHours == null) {
        break missingId;
      }

      id = R.id.line_minutes;
      View lineMinutes = ViewBindings.findChildViewById(rootView, id);
      if (lineMinutes == null) {
        break missingId;
      }

      id = R.id.line_seconds;
      View lineSeconds = ViewBindings.findChildViewById(rootView, id);
      if (lineSeconds == null) {
        break missingId;
      }

      // Lookup order matters only for reporting: if both ll_badge_container and tv_title are
      // absent, the break happens here, so the message names ll_badge_container and tv_title is
      // never searched.
      id = R.id.ll_badge_container;
      LinearLayout llBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBadgeContainer == null) {
        break missingId;
      }

      id = R.id.ll_button_container;
      LinearLayout llButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llButtonContainer == null) {
        break missingId;
      }

      id = R.id.ll_timer_container;
      LinearLayout llTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimerContainer == null) {
        break missingId;
      }

      id = R.id.pv_player;
      PlayerView pvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_button1;
      TextView tvButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tvButton1 == null) {
        break missingId;
      }

      id = R.id.tv_button2;
      TextView tvButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tvButton2 == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_label_days;
      TextView tvLabelDays = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDays == null) {
        break missingId;
      }

      id = R.id.tv_label_hours;
      TextView tvLabelHours = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelHours == null) {
        break missingId;
      }

      id = R.id.tv_label_minutes;
      TextView tvLabelMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMinutes == null) {
        break missingId;
      }

      id = R.id.tv_label_seconds;
      TextView tvLabelSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSeconds == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tv_sub_text;
      TextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a RelativeLayout but
      // contains every id fails with ClassCastException, not with the missing-view message.
      return new BannerMainKeyRowBinding((RelativeLayout) rootView, flDaysContainer,
          flHoursContainer, flMinutesContainer, flSecondsContainer, ivBannerImage,
          ivDaysSeparatorBottom, ivDaysSeparatorTop, ivHourSeparatorBottom, ivHourSeparatorTop,
          ivMinutesSeparatorBottom, ivMinutesSeparatorTop, lineDays, lineHours, lineMinutes,
          lineSeconds, llBadgeContainer, llButtonContainer, llTimerContainer, pvPlayer, tvButton1,
          tvButton2, tvDays, tvHours, tvLabelDays, tvLabelHours, tvLabelMinutes, tvLabelSeconds,
          tvMinutes, tvSeconds, tvSubText, tvSubTitle, tvTitle);
    }
    // getResourceName returns the full name in package:type/entry form; for example, a missing
    // tv_title is reported as its package prefix followed by id/tv_title. It throws
    // Resources.NotFoundException if id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that want to handle it must
    // catch that type rather than a resource or state exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
