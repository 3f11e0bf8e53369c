/*
 * Holds one banner's display data, binds it onto views the caller supplies, and on a click sends
 * an analytics event and opens a link. renderBanner, or render, which passes a null title prefix,
 * must run first. It stores the banner type that the button click handler later reads, adds badge
 * views, fills the text and date views, starts the image load and styles up to two call-to-action
 * buttons. Button listeners lead to trackBannerClick and the image listener leads to
 * trackWidgetClick, and both pick an analytics action and string by banner type. Most view
 * arguments may be null, and their part is then skipped.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.sec.android.prd.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.ui.binding.BadgeNewTypeBinding;
import app.ui.binding.BadgeTextTypeBinding;
import app.log.AnalyticsTracker;
import app.log.BannerText;
import app.log.CommonUtils2;
import app.log.SecLog;

/**
 * Implements Serializable, so its non-transient fields, including badgeList and bannerType, belong
 * to its serialized form.
 */
public class DisplayBanner implements Serializable {

    int bannerDisplaySequence;
    /**
     * Stays -1 until a value is assigned. The click trackers write it into analytics strings as
     * is, so an unset banner reports -1.
     */
    int bannerNo = -1;
    String appBannerImgPath;
    String timerEndDateTime;
    String mainTitle;
    String subTitle;
    String imageUrl;
    String displayYn;
    String subText;
    String altTag;
    String adminTitle;
    /**
     * displayYn, bannerUseYn, buttonUseYn and timerUseYn are never read by the rendering code, so
     * a banner passed to renderBanner is drawn whatever these flags hold.
     */
    String bannerUseYn;
    String displayPosition;
    /**
     * Passed to Color.parseColor, for example "#333333". An unparsable value is logged, and each
     * view keeps the color it had.
     */
    String textColor;
    String buttonName1;
    String buttonName2;
    String timerStartDateTime;
    /**
     * The codes "10" to "70" choose the button styles and whether one or two buttons are bound.
     * Any other non-null value shows the button container but binds no button.
     */
    String buttonType;
    String displayEndDateTime;
    String buttonUrl1;
    String buttonUrl2;
    String buttonUseYn;
    /**
     * displayStartDateTime and displayEndDateTime are expected as "yyyy-MM-dd HH:mm" and are
     * reformatted for txtDate.
     */
    String displayStartDateTime;
    String timerUseYn;
    String displayOs;

    /**
     * Read only by hasThumbnail. Rendering does not use it.
     */
    String thumbnailPath;
    List<Badge> badgeList;
    /**
     * Null until renderBanner stores the type. trackBannerClick reads this field, so a button
     * click before any render call finds it unset.
     */
    BannerType bannerType;

    public String getAppBannerImgPath() {
        return appBannerImgPath;
    }

    public List<Badge> getBadgeList() {
        return badgeList;
    }

    public int getBannerDisplaySequence() {
        return bannerDisplaySequence;
    }

    public int getBannerNo() {
        return bannerNo;
    }

    public String getButtonName1() {
        return buttonName1;
    }

    public String getButtonName2() {
        return buttonName2;
    }

    public String getButtonType() {
        return buttonType;
    }

    public String getButtonUrl1() {
        return buttonUrl1;
    }

    public String getButtonUrl2() {
        return buttonUrl2;
    }

    public String getButtonUseYn() {
        return buttonUseYn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubText() {
        return subText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getTimerEndDateTime() {
        return timerEndDateTime;
    }

    public String getTimerStartDateTime() {
        return timerStartDateTime;
    }

    /**
     * True for any non-null, non-empty path. A path made only of spaces also counts.
     */
    public boolean hasThumbnail() {
        return thumbnailPath != null && !thumbnailPath.isEmpty();
    }

    /**
     * Uses a null title prefix. The GNB analytics strings then start with an empty prefix, e.g.
     * title "Sale" and button "Buy" give ":Sale:Buy_promotion cta".
     */
    public void render(Context context, View rootView, LinearLayout badgeContainer,
                       TextView txtTitle, TextView txtSubTitle, TextView txtSubText,
                       ImageView imgView, LinearLayout buttonContainer,
                       TextView btnCta1, TextView btnCta2,
                       TextView txtDate, BannerType bannerType) {
        renderBanner(context, rootView, badgeContainer, txtTitle, txtSubTitle, txtSubText,
                imgView, buttonContainer, btnCta1, btnCta2,
                txtDate, bannerType, null);
    }

    public void renderBanner(Context context, View rootView, LinearLayout badgeContainer,
                             TextView txtTitle, TextView txtSubTitle, TextView txtSubText,
                             ImageView imgView, LinearLayout buttonContainer,
                             TextView btnCta1, TextView btnCta2,
                             TextView txtDate, BannerType bannerType, String titlePrefix) {

        // Stored before any listener is attached because button clicks read the field rather than
        // this parameter. Rendering the same instance again with another type changes what buttons
        // bound earlier report.
        this.bannerType = bannerType;

        // Badges are appended and the container is never cleared, so rendering twice into the same
        // container duplicates them. Types are matched ignoring case, and unknown types are
        // skipped.
        if (getBadgeList() != null && !getBadgeList().isEmpty() && badgeContainer != null) {
            for (Badge badge : getBadgeList()) {
                if (badge.getBadgeType().equalsIgnoreCase("TXT")) {
                    var binding = BadgeTextTypeBinding
                            .inflate(LayoutInflater.from(context), badgeContainer, false);
                    binding.tvTextBadge.setText(badge.getBadgeText());
                    badgeContainer.addView(binding.getRoot());
                } else if (badge.getBadgeType().equalsIgnoreCase("NEW")) {
                    // The "NEW" badge uses its own layout and gets no text from the badge.
                    badgeContainer.addView(BadgeNewTypeBinding.inflate(LayoutInflater.from(context), badgeContainer, false).getRoot());
                } else if (badge.getBadgeType().equalsIgnoreCase("10")) {
                    var binding = BadgeTextTypeBinding
                            .inflate(LayoutInflater.from(context), badgeContainer, false);
                    binding.tvTextBadge.setText("닷컴 단독");
                    badgeContainer.addView(binding.getRoot());
                } else if (badge.getBadgeType().equalsIgnoreCase("20")) {
                    var binding = BadgeTextTypeBinding
                            .inflate(LayoutInflater.from(context), badgeContainer, false);
                    binding.tvTextBadge.setText("구매 혜택");
                    badgeContainer.addView(binding.getRoot());
                } else if (badge.getBadgeType().equalsIgnoreCase("30")) {
                    var binding = BadgeTextTypeBinding
                            .inflate(LayoutInflater.from(context), badgeContainer, false);
                    binding.tvTextBadge.setText("체험");
                    badgeContainer.addView(binding.getRoot());
                }
            }
        }

        // The subtitle is shown only when it is non-empty. Otherwise its visibility is left as the
        // caller set it.
        if (getSubTitle() != null && txtSubTitle != null && !getSubTitle().isEmpty()) {
            txtSubTitle.setVisibility(View.VISIBLE);
            // Every type except the hand-raiser key visual formats the subtitle through
            // BannerText. The hand-raiser key visual shows it raw.
            if (bannerType != BannerType.MAIN_HAND_RAISER_KEY_VISUAL) {
                txtSubTitle.setText(BannerText.format(context, getSubTitle()));
            } else {
                txtSubTitle.setText( getSubTitle());
            }
            if (getTextColor() != null) {
                applyTextColor(txtSubTitle);
            }
        }
        // There is no empty check here, unlike the subtitle, so an empty main title still makes
        // txtTitle visible.
        if (getMainTitle() != null && txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(BannerText.format(context, getMainTitle()));
            if (getTextColor() != null) {
                applyTextColor(txtTitle);
            }
        }
        // The sub text is set as plain text without BannerText formatting.
        if (getSubText() != null && txtSubText != null && !getSubText().isEmpty()) {
            txtSubText.setVisibility(View.VISIBLE);
            txtSubText.setText(getSubText());
            if (getTextColor() != null) {
                applyTextColor(txtSubText);
            }
        }
        // The view is made visible and given a click listener even when the context is no longer
        // alive. Only the description and the image load depend on it.
        if (getAppBannerImgPath() != null && imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            if (CommonUtils2.isContextAlive(context)) {
                // String concatenation turns missing parts into "null", e.g. "Sale, null, null"
                // when only the main title is set.
                imgView.setContentDescription(getMainTitle() + ", " + getSubTitle() + ", " + getSubText());
                CommonUtils2.setViewAccessibility(imgView);
                    Glide.with(context)
                        .load(CommonUtils2.normalizeImageUrl(getAppBannerImgPath()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                SecLog.logError("banner image onLoadFailed : " + e);
                                // A failed load hides the whole banner only for the three-section
                                // and hand-raiser types. Other types keep an empty image view.
                                if (rootView != null &&
                                        (bannerType == BannerType.THREE_SECTION_BANNER
                                                || bannerType == BannerType.MAIN_HAND_RAISER_KEY_VISUAL)) {
                                    rootView.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into imgView itself.
                                return false;
                            }
                        }).into(imgView);
            }

            // This passes the bannerType parameter, so image clicks do not depend on the stored
            // field.
            imgView.setOnClickListener(v -> trackWidgetClick(bannerType, titlePrefix, context, v));
        }
        // Dates are parsed with "yyyy-MM-dd HH:mm" and printed as "yyyy. MM. dd", then joined with
        // " ~ ". When only one date is set, a single date shows with no separator.
        if (txtDate != null && (displayStartDateTime != null || displayEndDateTime != null)) {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat outputFormat = new SimpleDateFormat("yyyy. MM. dd");
            ArrayList<String> list = new ArrayList<>();
            try {
                if (displayStartDateTime != null) {
                    list.add(outputFormat.format(inputFormat.parse(displayStartDateTime)));
                }
            } catch (ParseException e) {
                // An unparsable value is shown verbatim, so the date line still appears.
                list.add(displayStartDateTime);
            } catch (Throwable th) {
                // Any other error adds an empty entry and is thrown again, which stops the rest of
                // renderBanner, including the buttons.
                list.add("");
                throw th;
            }
            try {
                if (displayEndDateTime != null) {
                    list.add(outputFormat.format(inputFormat.parse(displayEndDateTime)));
                }
            } catch (ParseException e) {
                list.add(displayEndDateTime);
            } catch (Throwable th) {
                list.add("");
                throw th;
            }
            // For example, two parsed dates become "<start> ~ <end>", and a null end date leaves
            // only "<start>".
            String result = String.join(" ~ ", list);
            txtDate.setText(result);
            if (getTextColor() != null) {
                applyTextColor(txtDate);
            }
        }
        // Types "10" to "40" bind only btnCta1, and "50" to "70" bind both buttons. btnCta2 is
        // never hidden here, so with single-button types it keeps whatever visibility it had.
        if (getButtonType() != null && buttonContainer != null) {
            buttonContainer.setVisibility(View.VISIBLE);

            // Both buttons get the accessibility setup before the type is checked, even if only
            // one is bound.
            CommonUtils2.setButtonAccessibility(btnCta1);
            CommonUtils2.setButtonAccessibility(btnCta2);

            if (getButtonType().equalsIgnoreCase("10")) { //버튼타입1
                bindButton(context, btnCta1, ButtonStyle.BLACK, getButtonName1(), getButtonUrl1(), titlePrefix);
            } else if (getButtonType().equalsIgnoreCase("20")) { //버튼타입2
                bindButton(context, btnCta1, ButtonStyle.WHITE, getButtonName1(), getButtonUrl1(), titlePrefix);
            } else if (getButtonType().equalsIgnoreCase("30")) { //버튼타입3
                bindButton(context, btnCta1, ButtonStyle.BLACK_LINE, getButtonName1(), getButtonUrl1(), titlePrefix);
            } else if (getButtonType().equalsIgnoreCase("40")) { //버튼타입4
                bindButton(context, btnCta1, ButtonStyle.WHITE_LINE, getButtonName1(), getButtonUrl1(), titlePrefix);
            } else if (getButtonType().equalsIgnoreCase("50")) { //버튼타입5
                // The two-button types pair a light or outlined first button with a solid second
                // one, as these three branches show.
                bindButton(context, btnCta1, ButtonStyle.WHITE, getButtonName1(), getButtonUrl1(), titlePrefix);
                bindButton(context, btnCta2, ButtonStyle.BLACK, getButtonName2(), getButtonUrl2(), titlePrefix);
            } else if (getButtonType().equalsIgnoreCase("60")) { //버튼타입6
                bindButton(context, btnCta1, ButtonStyle.BLACK_LINE, getButtonName1(), getButtonUrl1(), titlePrefix);
                bindButton(context, btnCta2, ButtonStyle.BLACK, getButtonName2(), getButtonUrl2(), titlePrefix);
            } else if (getButtonType().equalsIgnoreCase("70")) { //버튼타입7
                bindButton(context, btnCta1, ButtonStyle.WHITE_LINE, getButtonName1(), getButtonUrl1(), titlePrefix);
                bindButton(context, btnCta2, ButtonStyle.WHITE, getButtonName2(), getButtonUrl2(), titlePrefix);
            }
        }
    }

    /**
     * Each constant selects a background drawable and a text color in bindButton.
     */
    enum ButtonStyle {
        BLACK, WHITE, BLACK_LINE, WHITE_LINE
    }

    private void applyTextColor(TextView view) {
        try {
            view.setTextColor(Color.parseColor(getTextColor()));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            SecLog.logError("banner text color invalid : " + e);
        }
    }

    /**
     * Skips a null button. A null name keeps the button's current text, and a new listener
     * replaces any earlier one.
     */
    private void bindButton(Context context, TextView btnAction, ButtonStyle style, String name, String url, String titlePrefix) {
        if (btnAction != null) {
            btnAction.setVisibility(View.VISIBLE);

            switch (style) {
                case BLACK:
                    btnAction.setBackgroundResource(R.drawable.bg_banner_more_button_black);
                    // Solid black and white-outlined styles use white text, and the other two use
                    // black text.
                    btnAction.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case WHITE:
                    btnAction.setBackgroundResource(R.drawable.bg_banner_more_button_white);
                    btnAction.setTextColor(Color.parseColor("#000000"));
                    break;
                case BLACK_LINE:
                    btnAction.setBackgroundResource(R.drawable.bg_banner_more_button_black_line);
                    btnAction.setTextColor(Color.parseColor("#000000"));
                    break;
                case WHITE_LINE:
                    btnAction.setBackgroundResource(R.drawable.bg_banner_more_button_white_line);
                    btnAction.setTextColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    break;
            }

            if (name != null) {
                btnAction.setText(name);
            }

            // The name, url and prefix are captured when the button is bound. The banner type is
            // read only when the click happens.
            btnAction.setOnClickListener(v -> trackBannerClick(name, titlePrefix, url, context, v));
        }
    }

    /**
     * Sends a CTA event for five banner types, e.g. main key visual, sequence 2, title "Sale",
     * button "Buy" give "app:click_cta:mainkv:2:Sale:Buy". GNB sub visual and three-section
     * banners send nothing but still open the link.
     */
    private void trackBannerClick(String name, String titlePrefix, String url, Context context, View v) {
        SecLog.logDebug("bannerType : " + bannerType);
        if (bannerType.equals(BannerType.MAIN_KEY_VISUAL)) {
            AnalyticsTracker.createAction("click_cta")
                    .setEvar(26, "app:click_cta:mainkv:" + getBannerDisplaySequence() + ":" + getMainTitle() + ":" +
                            (name == null ? "" : name))
                    .send();
        } else if (bannerType.equals(BannerType.MAIN_SUB_VISUAL)) {
            AnalyticsTracker.createAction("click_cta")
                    .setEvar(26, "app:click_cta:subkv:" + getBannerDisplaySequence() + ":" + getBannerNo() + ":" +
                            (name == null ? "" : name))
                    .send();
        } else if (bannerType.equals(BannerType.GNB_KEY_VISUAL)) {
            // The same string goes into both prop 7 and prop 11.
            String cta = (titlePrefix == null ? "" : titlePrefix) + ":" + getMainTitle() + ":" + (name == null ? "" : name) + "_promotion cta";
            AnalyticsTracker.createAction("click_GNB")
                    .setProp(7, cta)
                    .setProp(11, cta)
                    .send();
        } else if (bannerType.equals(BannerType.OFFER_KEY_VISUAL)) {
            AnalyticsTracker.createAction("click_offer")
                    .setEvar(26, "app:click_widget:offer_kv:" + getMainTitle() + ":" +
                            (name == null ? "" : name))
                    .send();
        } else if (bannerType.equals(BannerType.MAIN_HAND_RAISER_KEY_VISUAL)) {
            AnalyticsTracker.createAction("click_cta")
                    .setEvar(26, "app:click_cta:handraiserkv:" + getBannerNo() + ":" +
                            (name == null ? "" : name))
                    .send();
        }

        // The link opens after tracking whether or not the type matched. A null url means the
        // click is only tracked.
        if (url != null) {
            CommonUtils2.openUrl(context, url);
        }
    }

    /**
     * Does nothing, neither tracking nor navigation, when imageUrl is null, even though the image
     * itself comes from appBannerImgPath. For example, a sub visual with sequence 1 and number 15
     * sends "app:click_widget:subkv:1:15".
     */
    private void trackWidgetClick(BannerType bannerType, String titlePrefix, Context context, View v) {
        SecLog.logDebug("bannerType : " + bannerType);
        if (getImageUrl() != null) {
            if (bannerType.equals(BannerType.MAIN_KEY_VISUAL)) {
                AnalyticsTracker.createAction("click_widget")
                        .setEvar(26, "app:click_widget:mainkv:" + getBannerDisplaySequence() + ":" + getMainTitle())
                        .send();
            } else if (bannerType.equals(BannerType.MAIN_SUB_VISUAL)) {
                AnalyticsTracker.createAction("click_widget")
                        .setEvar(26, "app:click_widget:subkv:" + getBannerDisplaySequence() + ":" + getBannerNo())
                        .send();
            } else if (bannerType.equals(BannerType.GNB_KEY_VISUAL)) {
                AnalyticsTracker.createAction("click_GNB")
                        .setProp(7, (titlePrefix != null ? titlePrefix : "") + ":" + getMainTitle() + "_promotion img")
                        .setProp(11, (titlePrefix == null ? "" : titlePrefix) + ":" + getMainTitle() + "_promotion img")
                        .send();
            } else if (bannerType.equals(BannerType.GNB_SUB_VISUAL)) {
                AnalyticsTracker.createAction("click_GNB")
                        .setProp(7, (titlePrefix != null ? titlePrefix : "") + ":" + getMainTitle() + ":" + getBannerNo() + "_sub")
                        .setProp(11, (titlePrefix == null ? "" : titlePrefix) + ":" + getMainTitle() + ":" + getBannerNo() + "_sub")
                        .send();
            } else if (bannerType.equals(BannerType.OFFER_KEY_VISUAL)) {
                AnalyticsTracker.createAction("click_offer")
                        .setEvar(26, "app:click_widget:offer_kv:" + getMainTitle())
                        .send();
            } else if (bannerType.equals(BannerType.MAIN_HAND_RAISER_KEY_VISUAL)) {
                AnalyticsTracker.createAction("click_widget")
                        .setEvar(26, "app:click_widget:handraiserkv:" + getBannerNo())
                        .send();
            } else if (bannerType.equals(BannerType.THREE_SECTION_BANNER)) {
                AnalyticsTracker.createAction("click_widget")
                        .setEvar(26, "app:click_widget:product banner:" + getBannerNo() + ":" + getMainTitle())
                        .send();
            }
            // imageUrl serves as the link target of the image click, not as its picture source.
            CommonUtils2.openUrl(context, getImageUrl());
        }
    }
}
